package com.cloudrelation.weixin.pay.protocol;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Replacement for the outside WeChat pay SDK (protocol bean, snake_case as on the wire).
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MicropayReq extends WeixinReq {
    private String body;
    private String auth_code;
    private String out_trade_no;
    private String total_fee;
    private String fee_type;
    private String time_start;
    private String time_expire;
    private String goods_tag;
    private String detail;
    private String attach;
    private String spbill_create_ip;
    private String version;
}
