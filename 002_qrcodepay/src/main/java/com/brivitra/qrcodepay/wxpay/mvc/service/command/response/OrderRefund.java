/*
 * Holds one refund's data as a Lombok bean built on OrderBase, with fee amounts as BigDecimal and
 * refund details kept as a string.
 */
package com.brivitra.qrcodepay.wxpay.mvc.service.command.response;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

/**
 * The generated equals and hashCode compare only these fields, not the inherited ones.
 */
@Data
@EqualsAndHashCode(callSuper=false)
public class OrderRefund extends OrderBase{

    private String transactionId;

    private String transactionNumber;

    private String feeType;

    private String refundData;

    private BigDecimal totalFee;

    private BigDecimal settlementTotalFee;

    private BigDecimal cashFee;

    private BigDecimal refundFee;

    private Integer refundCount;

    private Integer totalRefundCount;

    private String refundTime;

    private String refundTransactionNumber;

    private String refundTradeNumber;

}
