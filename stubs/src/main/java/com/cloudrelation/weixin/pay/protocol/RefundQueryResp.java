package com.cloudrelation.weixin.pay.protocol;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Replacement for the outside WeChat pay SDK (protocol bean, snake_case as on the wire).
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RefundQueryResp extends WeixinResp {
    private String transaction_id;
    private String out_trade_no;
    private String total_fee;
    private String settlement_total_fee;
    private String fee_type;
    private String cash_fee;
    private String refund_fee;
    private String refund_count;
    private String total_refund_count;
    private List<RefundData> refundData;
}
