package com.cloudrelation.weixin.pay.protocol;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Replacement for the outside WeChat pay SDK (protocol bean, snake_case as on the wire).
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class OrderqueryResp extends WeixinResp {
    private String device_info;
    private String openid;
    private String is_subscribe;
    private String sub_openid;
    private String sub_is_subscribe;
    private String trade_type;
    private String trade_state;
    private String trade_state_desc;
    private String bank_type;
    private String total_fee;
    private String settlement_total_fee;
    private String fee_type;
    private String cash_fee;
    private String cash_fee_type;
    private String coupon_fee;
    private String coupon_count;
    private List<CouponData> couponData;
    private String transaction_id;
    private String out_trade_no;
    private String attach;
    private String detail;
    private String time_end;
    private String version;
    private String promotion_detail;
}
