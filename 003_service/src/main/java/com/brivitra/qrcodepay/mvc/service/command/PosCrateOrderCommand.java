package com.brivitra.qrcodepay.mvc.service.command;

import java.math.BigDecimal;

import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 生成POS收银订单
 */
@Data
public class PosCrateOrderCommand {
    /**
     * 商户id
     */
    @NotNull
    private Long merchantId;
    /**
     * 订单编号
     */
    @NotNull
    private String transactionNumber;
    /**
     * 订单费用
     */
    @NotNull
    @DecimalMin(value = "0.01")
    @DecimalMax(value = "99999.99")
    private BigDecimal transactionFee;
    /**
     * 支付渠道
     */
    @NotNull
    private Integer payChannelId;
    /**
     * 终端id
     */
    private String terminalId;
}
