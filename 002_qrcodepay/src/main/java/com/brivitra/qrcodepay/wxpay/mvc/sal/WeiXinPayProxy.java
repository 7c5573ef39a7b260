/*
 * Exposes the methods of WeiXinPayInterface as remote calls to the pay-service-proxy service
 * through Feign.
 */
package com.brivitra.qrcodepay.wxpay.mvc.sal;

import com.brivitra.payservice.proxy.sal.weixinpay.WeiXinPayInterface;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient(value = "pay-service-proxy")
public interface WeiXinPayProxy extends WeiXinPayInterface {

}
