package com.cloudrelation.weixin.pay.protocol;

import lombok.Data;

/**
 * Replacement for the outside WeChat pay SDK (protocol bean, snake_case as on the wire).
 */
@Data
public abstract class WeixinReq {
    private String sub_mch_id;
    private String nonce_str;
}
