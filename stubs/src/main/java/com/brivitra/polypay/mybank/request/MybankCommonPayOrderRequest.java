package com.brivitra.polypay.mybank.request;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Replacement for the outside MyBank poly-pay SDK (request).
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MybankCommonPayOrderRequest extends MybankRequest {
    private String outOrderNum;
    private String txnAmt;
    private String currency;
    private String authCode;
    private String payChannel;
    private String payType;
    private String subPayChannel;
    private String orderDesc;
    private String deviceIp;
    private String settleType;
    private String attachInfo;
    private String callbackUrl;
    private String subAppid;
    private String openId;
}
