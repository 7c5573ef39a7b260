/*
 * Holds the inputs for closing an order: bean validation requires merchantId and transactionTime,
 * while transactionNumber and tradeNumber carry no constraint and may be null.
 */
package com.brivitra.qrcodepay.mvc.service.command;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class CloseOrderCommand {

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
     * 开发者订单号，商品订单号
     */
    private String transactionNumber;
    /**
     * 系统流水号
     */
    private String tradeNumber;

}
