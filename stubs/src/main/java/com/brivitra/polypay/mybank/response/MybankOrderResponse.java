package com.brivitra.polypay.mybank.response;

import com.brivitra.polypay.GenerateResponse;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Replacement for the outside MyBank poly-pay SDK (response fields of an order).
 */
@Data
@EqualsAndHashCode(callSuper = true)
public abstract class MybankOrderResponse extends GenerateResponse {
    private String status;
    private String merchantNum;
    private String orderNum;
    private String outOrderNum;
    private String merOrderNo;
    private String payOrderId;
    private String loginId;
    private String userId;
    private String bankType;
    private String credit;
    private String txnAmt;
    private String payAmt;
    private String receiptAmt;
    private String invoiceAmt;
    private String couponFee;
    private String payTime;
}
