package com.cloudrelation.weixin.pay.protocol;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Replacement for the outside WeChat pay SDK (protocol bean, snake_case as on the wire).
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MicropayResp extends WeixinResp {
    private String transaction_id;
    private String out_trade_no;
    private String openid;
    private String trade_type;
    private String total_fee;
    private String cash_fee;
    private String time_end;
    private String attach;
    private String detail;
    private String promotion_detail;
}
