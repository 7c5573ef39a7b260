/*
 * Carries a refund query. Only the merchant id and refund time are @NotNull, so every order and
 * refund number may be null.
 */
package com.brivitra.qrcodepay.mvc.service.command;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 *退款查询请求
 */
@Data
public class RefundRefreshCommand {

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
    private String refundTransactionNumber;

    /**
     * 退款流水号
     */
    private String refundTradeNumber;
}
