package com.cloudrelation.weixin.pay.protocol;

import java.util.List;

import lombok.Data;

/**
 * Replacement for the outside WeChat pay SDK (protocol bean, snake_case as on the wire).
 */
@Data
public class RefundData {
    private String out_refund_no;
    private String refund_id;
    private String refund_fee;
    private String settlement_refund_fee;
    private String coupon_refund_fee;
    private String coupon_refund_count;
    private String refund_status;
    private List<CouponData> couponRefundData;
}
