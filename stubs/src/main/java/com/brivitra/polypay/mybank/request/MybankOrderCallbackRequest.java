package com.brivitra.polypay.mybank.request;

import com.brivitra.polypay.GenerateResponse;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Replacement for the outside MyBank poly-pay SDK (the pay result notice the platform posts back).
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MybankOrderCallbackRequest extends GenerateResponse {
    private String merchantNum;
    private String orderNum;
    private String outOrderNum;
    private String payChanOrderNo;
    private String userId;
    private String bankType;
    private String txnAmt;
    private String payAmt;
    private String receiptAmt;
    private String invoiceAmt;
    private String couponFee;
    private String txnTm;
    private String sub_appid;
}
