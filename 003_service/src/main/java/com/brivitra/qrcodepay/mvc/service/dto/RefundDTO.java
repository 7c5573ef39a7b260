/*
 * Holds one refund's order numbers, times, description, amounts and refund fund breakdown, with
 * BigDecimal keeping order, requested and actual refund amounts exact.
 */
package com.brivitra.qrcodepay.mvc.service.dto;

import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * Lombok generates accessors, and equals and hashCode over every field, so two refunds compare
 * equal only when all values match.
 */
@Data
public class RefundDTO {
    /**
     * 退款单号
     */
    private String refundTradeNumber;

    /**
     * 商户id
     */
    private Long merchantId;
    /**
     * 退款交易时间
     */
    private String refundTransactionTime;
    /**
     * 交易流水号(商户订单号)
     */
    private String transactionNumber;
    /**
     * 系统订单号
     */
    private String tradeNumber;
    /**
     * 退款交易流水号
     */
    private String refundTransactionNumber;
    /**
     * 退款描述
     */
    private String refundDesc;
    /**
     * 订单金额
     */
    private BigDecimal transactionFee;
    /**
     * 退款金额
     */
    private BigDecimal refundFee;
    /**
     * 退款时间
     */
    private String refundTime;
    /**
     * 实际退款金额
     */
    private BigDecimal realRefundFee;
    /**
     * 退款资金明细
     */
    private List<FundBill> refundFundBillList;
}
