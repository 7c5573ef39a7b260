package com.cloudrelation.weixin.pay.protocol;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Replacement for the outside WeChat pay SDK (protocol bean, snake_case as on the wire).
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RefundResp extends WeixinResp {
    private String transaction_id;
    private String out_trade_no;
    private String out_refund_no;
    private String refund_id;
    private String refund_fee;
    private String settlement_refund_fee;
    private String total_fee;
    private String cash_fee;
    private String coupon_refund_fee;
    private String coupon_refund_count;
    private List<CouponData> refundCouponDataList;
}
