package com.brivitra.payservice.proxy.sal.weixinpay.request;

import com.cloudrelation.weixin.pay.common.Configuration;
import com.cloudrelation.weixin.pay.protocol.CloseorderReq;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Replacement for the pay-service-proxy's contract: the account and the protocol request it relays.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CloseOrderRequest {
    private Configuration configuration;
    private CloseorderReq request;
}
