package com.brivitra.payservice.proxy.sal.weixinpay;

import com.brivitra.payservice.proxy.sal.weixinpay.request.CloseOrderRequest;
import com.brivitra.payservice.proxy.sal.weixinpay.request.MicropayRequest;
import com.brivitra.payservice.proxy.sal.weixinpay.request.OrderQueryRequest;
import com.brivitra.payservice.proxy.sal.weixinpay.request.RefundQueryRequest;
import com.brivitra.payservice.proxy.sal.weixinpay.request.RefundRequest;
import com.brivitra.payservice.proxy.sal.weixinpay.request.ReverseRequest;
import com.brivitra.payservice.proxy.sal.weixinpay.request.UnifiedOrderRequest;
import com.cloudrelation.weixin.pay.protocol.CloseorderResp;
import com.cloudrelation.weixin.pay.protocol.MicropayResp;
import com.cloudrelation.weixin.pay.protocol.OrderqueryResp;
import com.cloudrelation.weixin.pay.protocol.RefundQueryResp;
import com.cloudrelation.weixin.pay.protocol.RefundResp;
import com.cloudrelation.weixin.pay.protocol.ReverseResp;
import com.cloudrelation.weixin.pay.protocol.UnifiedorderResp;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Replacement for the pay-service-proxy's WeChat contract. Full paths stand on each method and none
 * on the type, so a Feign client extending it is not also mapped as a controller.
 */
public interface WeiXinPayInterface {

    @RequestMapping(value = "/weixin-pay/micropay", method = RequestMethod.POST)
    MicropayResp micropay(@RequestBody MicropayRequest request);

    @RequestMapping(value = "/weixin-pay/unified-order", method = RequestMethod.POST)
    UnifiedorderResp unifiedOrder(@RequestBody UnifiedOrderRequest request);

    @RequestMapping(value = "/weixin-pay/order-query", method = RequestMethod.POST)
    OrderqueryResp orderQuery(@RequestBody OrderQueryRequest request);

    @RequestMapping(value = "/weixin-pay/refund", method = RequestMethod.POST)
    RefundResp refund(@RequestBody RefundRequest request);

    @RequestMapping(value = "/weixin-pay/refund-query", method = RequestMethod.POST)
    RefundQueryResp refundQuery(@RequestBody RefundQueryRequest request);

    @RequestMapping(value = "/weixin-pay/reverse", method = RequestMethod.POST)
    ReverseResp reverse(@RequestBody ReverseRequest request);

    @RequestMapping(value = "/weixin-pay/close-order", method = RequestMethod.POST)
    CloseorderResp closeOrder(@RequestBody CloseOrderRequest request);
}
