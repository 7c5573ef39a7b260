package com.cloudrelation.weixin.pay.protocol;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Replacement for the outside WeChat pay SDK (protocol bean, snake_case as on the wire).
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class UnifiedorderResp extends WeixinResp {
    private String prepay_id;
}
