/*
 * Data holder for one refund result, filled by refundCommand and refundRefreshCommand in
 * ResponseToCommandFunction; Lombok's @Data generates its getters, setters, equals and hashCode,
 * and @ToString its toString. gmtRefundMent holds the bank-reported refund time as a Date, while
 * refundTime keeps the request-side time as text.
 */
package com.brivitra.qrcodepay.mybank.mvc.service.command;

import lombok.Data;
import lombok.ToString;

import java.math.BigDecimal;
import java.util.Date;

@Data
@ToString
public class OrderRefundCommand {

    /** 交易请求流水号 */
    private String transactionNumber;

    /** 退款请求流水号 */
    private String refundTransactionNumber;

    /** 商户订单号 */
    private String orderNo;

    /** 退款单号 */
    private String refundOrderNo;

    /** 退款状态 */
    private String tradeState;

    /** 退款金额 */
    private BigDecimal refundAmount;

    /** 合作商户号 */
    private String isvOrgId;

    /** 商户号 */
    private String merchantId;

    /** 退款原因 */
    private String refundReason;

    /** 操作员 */
    private String operatorId;

    /** 商家机具设备编号 */
    private String deviceId;

    /** 退款交易时间 */
    private Date gmtRefundMent;

    /** 退款时间 */
    private String refundTime;

    public OrderRefundCommand () {
    }
}
