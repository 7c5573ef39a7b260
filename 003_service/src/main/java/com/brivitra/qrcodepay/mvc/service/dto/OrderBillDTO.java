/*
 * Holds one order's reconciliation bill: the trade and refund states, the third-party and merchant
 * order and refund numbers, the amount with its rate, fee and settlement amount, and the fund bill
 * lines.
 */
package com.brivitra.qrcodepay.mvc.service.dto;

import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * Lombok generates the accessors that let fastjson fill these fields by name when parsing a
 * message body.
 */
@Data
public class OrderBillDTO {

    /**
     * 交易状态
     */
    private String tradeState;
    /**
     * 退款状态
     */
    private String refundState;
    /**
     * 交易金额
     */
    private BigDecimal transactionFee;
    /**
     * 支付时间
     */
    private String endTime;
    /**
     * 资金账单明细
     */
    private List<FundBill> fundBillList;
    /**
     * 第三方支付流水号
     */
    private String transactionNumber;
    /**
     * 商家订单号
     */
    private String tradeNumber;
    /**
     * 第三方退款订单号
     */
    private String refundTransactionNumber;
    /**
     * 商家退款号
     */
    private String refundTradeNumber;
    /**
     * 费率
     */
    private BigDecimal rate;
    /**
     * 手续费
     */
    private BigDecimal serviceFee;
    /**
     * 结算金额
     */
    private BigDecimal settlementAmount;

}
