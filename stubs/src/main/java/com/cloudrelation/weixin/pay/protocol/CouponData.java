package com.cloudrelation.weixin.pay.protocol;

import lombok.Data;

/**
 * Replacement for the outside WeChat pay SDK (protocol bean, snake_case as on the wire).
 */
@Data
public class CouponData {
    private String couponId;
    private String couponType;
    private String couponFee;
}
