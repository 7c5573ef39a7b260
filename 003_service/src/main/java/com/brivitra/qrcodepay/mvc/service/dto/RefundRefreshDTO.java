/*
 * Carries a refund status refresh result: state, merchant, original and refund order numbers,
 * times, requested versus actual refund amounts, and fund bill details.
 */
package com.brivitra.qrcodepay.mvc.service.dto;

import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@Data
public class RefundRefreshDTO {
    //退款状态
    private String refundState;
    //商户ID
    private Long merchantId;
    //原订单支付时间
    private String refundTransactionTime;
    //原订单交易订单号
    private String transactionNumber;
    //系统商交易订单号
    private String tradeNumber;
    //原订单退款订单号
    private String refundTransactionNumber;
    //退款流水号
    private String refundTradeNumber;
    //退款时间
    private String refundTime;
    //订单退款金额
    private BigDecimal refundFee;
    //实际退款金额
    private BigDecimal realRefundFee;
    //退款资金明细
    private List<FundBill> refundFundBillList;
}
