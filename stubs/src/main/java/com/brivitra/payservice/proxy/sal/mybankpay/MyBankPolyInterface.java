package com.brivitra.payservice.proxy.sal.mybankpay;

import com.brivitra.polypay.mybank.request.MybankCommonPayOrderRequest;
import com.brivitra.polypay.mybank.request.MybankOrderCancelRequest;
import com.brivitra.polypay.mybank.request.MybankOrderCloseRequest;
import com.brivitra.polypay.mybank.request.MybankOrderQueryRequest;
import com.brivitra.polypay.mybank.request.MybankOrderRefundQueryRequest;
import com.brivitra.polypay.mybank.request.MybankOrderRefundRequest;
import com.brivitra.polypay.mybank.response.MybankCommonPayOrderResponse;
import com.brivitra.polypay.mybank.response.MybankOrderCancelResponse;
import com.brivitra.polypay.mybank.response.MybankOrderCloseResponse;
import com.brivitra.polypay.mybank.response.MybankOrderQueryResponse;
import com.brivitra.polypay.mybank.response.MybankOrderRefundQueryResponse;
import com.brivitra.polypay.mybank.response.MybankOrderRefundResponse;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Replacement for the pay-service-proxy's MyBank contract; full paths on each method, none on the type.
 */
public interface MyBankPolyInterface {

    @RequestMapping(value = "/mybank-poly/common-pay", method = RequestMethod.POST)
    MybankCommonPayOrderResponse commonPay(@RequestBody MybankCommonPayOrderRequest request);

    @RequestMapping(value = "/mybank-poly/order-query", method = RequestMethod.POST)
    MybankOrderQueryResponse orderQuery(@RequestBody MybankOrderQueryRequest request);

    @RequestMapping(value = "/mybank-poly/refund", method = RequestMethod.POST)
    MybankOrderRefundResponse refund(@RequestBody MybankOrderRefundRequest request);

    @RequestMapping(value = "/mybank-poly/refund-order-query", method = RequestMethod.POST)
    MybankOrderRefundQueryResponse refundOrderQuery(@RequestBody MybankOrderRefundQueryRequest request);

    @RequestMapping(value = "/mybank-poly/order-cancel", method = RequestMethod.POST)
    MybankOrderCancelResponse orderCancel(@RequestBody MybankOrderCancelRequest request);

    @RequestMapping(value = "/mybank-poly/order-close", method = RequestMethod.POST)
    MybankOrderCloseResponse orderClose(@RequestBody MybankOrderCloseRequest request);
}
