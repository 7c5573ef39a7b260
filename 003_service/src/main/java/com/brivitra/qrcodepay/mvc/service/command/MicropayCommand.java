package com.brivitra.qrcodepay.mvc.service.command;

import com.brivitra.qrcodepay.mvc.service.common.PayChannelType;

import java.math.BigDecimal;

import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 刷卡支付命令
 */
@Data
public class MicropayCommand {
    /**
     * 商户id
     */
    @NotNull
    private Long merchantId;
    /**
     * 订单交易时间
     */
    @NotNull
    private String transactionTime;
    /**
     * 商品描述
     */
    @NotNull
    private String body;
    /**
     * 扫码支付授权码，设备读取用户微信中的条码或者二维码信息
     */
    @NotNull
    private String authCode;
    /**
     * 开发者订单号，商品订单号
     */
    @NotNull
    private String transactionNumber;
    /**
     * 支付总金额 单位是元
     */
    @NotNull
    @DecimalMax(value = "99999.99")
    @DecimalMin(value = "0.01")
    private BigDecimal transactionFee;
    /**
     * 支付超时时间，统一下单支付超时时间（秒）
     */
    @Max(value = 86400)
    @Min(value = 60)
    private Integer timeoutExpress;
    /**
     * 支付发起ip地址
     */
    @NotNull
    private String spbillCreateIp;
    /**
     * 商品门店id
     */
    private String shopId;
    /**
     * 代金券或立减优惠功能的参数
     */
    private String goodsTag;
    /**
     * 商品详情，微信，有单品优惠需求时用
     */
    private String detail;
    /**
     * 商品的附加数据
     */
    private String attach;

    /**
     * 标识本次支付使用的支付渠道
     */
    private PayChannelType payChannelType;
}
