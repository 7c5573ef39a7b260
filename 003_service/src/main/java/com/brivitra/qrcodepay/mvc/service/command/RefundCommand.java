/*
 * Carries a refund request as a Lombok @Data bean with generated accessors, equals, hashCode and
 * toString. Its javax.validation annotations take effect only when a validator runs on the object.
 * Original order and trade numbers are optional, while both amounts must lie between 0.01 and
 * 99999.99 inclusive.
 */
package com.brivitra.qrcodepay.mvc.service.command;

import java.math.BigDecimal;

import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 退款请求
 */
@Data
public class RefundCommand {
    /**
     * Required: a null merchant id fails validation.
     */
    @NotNull
    private Long merchantId;

    /**
     * 退款订单时间
     */
    @NotNull
    private String refundTransactionTime;

    /**
     * 原商户平台订单编号
     */
    private String transactionNumber;

    /**
     * 原商户平台流水编号
     */
    private String tradeNumber;

    /**
     * 退款订单号
     */
    @NotNull
    private String refundTransactionNumber;

    /**
     * 退款说明
     */
    private String refundDesc;

    /**
     * 订单金额
     */
    @DecimalMin("0.01")
    @DecimalMax("99999.99")
    @NotNull
    private BigDecimal transactionFee;

    /**
     * 退款金额
     */
    @DecimalMin("0.01")
    @DecimalMax("99999.99")
    @NotNull
    private BigDecimal refundFee;
    
}
