/*
 * Carries an order reversal request. Merchant id and transaction time must be non-null, while both
 * original identifiers stay optional.
 */
package com.brivitra.qrcodepay.mvc.service.command;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 订单撤销请求
 */
@Data
public class ReverseCommand {

    /**
     * Null fails validation; any Long value passes.
     */
    @NotNull
    private Long merchantId;
    /**
     * 订单生成时间
     */
    @NotNull
    private String transactionTime;
    /**
     * 原商户平台订单编号
     */
    private String transactionNumber;
    /**
     * 原商户平台流水编号
     */
    private String tradeNumber;
}
