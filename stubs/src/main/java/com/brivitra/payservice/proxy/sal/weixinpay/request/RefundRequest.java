package com.brivitra.payservice.proxy.sal.weixinpay.request;

import com.cloudrelation.weixin.pay.common.Configuration;
import com.cloudrelation.weixin.pay.protocol.RefundReq;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Replacement for the pay-service-proxy's contract: the account and the protocol request it relays.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RefundRequest {
    private Configuration configuration;
    private RefundReq request;
}
