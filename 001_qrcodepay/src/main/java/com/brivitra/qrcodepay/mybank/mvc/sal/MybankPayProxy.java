/*
 * Feign client that sends the calls declared in MyBankPolyInterface to the pay-service-proxy
 * service.
 */
package com.brivitra.qrcodepay.mybank.mvc.sal;

import com.brivitra.payservice.proxy.sal.mybankpay.MyBankPolyInterface;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("pay-service-proxy")
public interface MybankPayProxy extends MyBankPolyInterface {
}
