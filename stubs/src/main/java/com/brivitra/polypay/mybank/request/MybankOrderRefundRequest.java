package com.brivitra.polypay.mybank.request;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Replacement for the outside MyBank poly-pay SDK (request).
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MybankOrderRefundRequest extends MybankRequest {
    private String orderNum;
    private String outRefundNum;
    private String refundAmt;
    private String refundReason;
}
