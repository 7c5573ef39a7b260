package com.brivitra.qrcodepay.mvc.service.command;

import com.brivitra.qrcodepay.mvc.service.common.PayChannelType;
import com.brivitra.qrcodepay.mvc.service.common.PaymentType;
import lombok.Data;

import java.math.BigDecimal;

import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

/**
 * @Description: 统一下单入参 command
 */
@Data
public class UnifiedOrderCommand {

    /**
     * 商户id
     */
    @NotNull
    private Long merchantId;

    /**
     * 交易时间
     */
    @NotNull
    private String transactionTime;

    /**
     * 商品描述
     */
    @NotNull
    private String body;

    /**
     * 商户订单号
     */
    @NotNull
    private String transactionNumber;

    /**
     * 订单金额
     */
    @NotNull
    @DecimalMin("0.01")
    private BigDecimal transactionFee;

    /**
     * 交易有效时间
     */
    @Min(60)
    @Max(60 * 60 * 24)
    private Integer timeoutExpress;

    /**
     * 终端IP
     */
    @NotNull
    private String spbillCreateIp;

    /**
     * 用户标识
     */
    private String payerId;

    /**
     * 子商户的小程序id
     */
    private String subAppid;

    /**
     * 子商户的粉丝id
     */
    private String subOpenId;

    /**
     * 附加数据
     */
    private String attach;

    /**
     * 订单优惠标记
     */
    private String goodsTag;

    /**
     * 门店编号
     */
    private String shopId;

    /**
     * 商品详情列表
     */
    private String detail;

    /**
     * 支付渠道
     */
    private PayChannelType payChannelType;

    /**
     * 支付方式
     */
    private PaymentType paymentType;
}
