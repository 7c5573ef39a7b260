/*
 * Answers each MyBank call from one in-memory order map, with every public call synchronized so
 * reads and updates share one state. commonPay creates an order keyed by a generated orderNum. The
 * other calls look an order up by merchant plus orderNum or outOrderNum. Refunds are stored on
 * their order and returned again when the same outRefundNum repeats, while cancel and close only
 * change the order's status. Failures come back as isSuccess F with an error code rather than as
 * exceptions.
 */
package com.brivitra.stubs.proxy;

import com.brivitra.payservice.proxy.sal.mybankpay.MyBankPolyInterface;
import com.brivitra.polypay.GenerateResponse;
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
import com.brivitra.polypay.mybank.response.MybankOrderResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the MyBank side of pay-service-proxy: orders and refunds kept in memory, amounts in
 * yuan as sent; trade statuses succ, paying, closed, cancel, fail.
 */
@RestController
public class MyBankPolyStandIn implements MyBankPolyInterface {

    private static class Order {
        String merchantNum;
        String orderNum;
        String outOrderNum;
        String status;
        String txnAmt;
        String userId;
        String subAppid;
        String attachInfo;
        Date payTime;
        final List<MybankOrderRefundQueryResponse> refunds = new ArrayList<>();
    }

    /** by orderNum */
    private final Map<String, Order> orders = new ConcurrentHashMap<>();

    @Override
    public synchronized MybankCommonPayOrderResponse commonPay(@RequestBody MybankCommonPayOrderRequest request) {
        MybankCommonPayOrderResponse response = new MybankCommonPayOrderResponse();
        Order order = find(request.getMerchantNum(), null, request.getOutOrderNum());
        if (order != null && "succ".equals(order.status)) {
            return fail(response, "MT_PAY_ORDER_PAID", "订单已经支付完成，不要重复请求");
        }
        boolean b2c = "B2C".equals(request.getPayType());
        if (b2c && (request.getAuthCode() == null || !request.getAuthCode().matches("\\d{16,24}"))) {
            return fail(response, "MT_PAY_AUTH_CODE_IS_DISABLED", "授权码无效");
        }
        order = new Order();
        order.merchantNum = request.getMerchantNum();
        order.orderNum = "MB" + System.currentTimeMillis() + RandomStringUtils.randomNumeric(8);
        order.outOrderNum = request.getOutOrderNum();
        order.txnAmt = request.getTxnAmt();
        order.subAppid = request.getSubAppid();
        order.attachInfo = request.getAttachInfo();
        orders.put(order.orderNum, order);
        if (b2c) {
            order.status = "succ";
            order.payTime = new Date();
            order.userId = "U" + DigestUtils.md5Hex(request.getAuthCode()).substring(0, 16);
            describe(response, order);
            response.setStatus("0");
            response.setPayChlDesc(request.getSubPayChannel());
            // Date.toString() form, as the platform sends it
            response.setPayTime(order.payTime.toString());
        } else {
            order.status = "paying";
            order.userId = request.getOpenId();
            describe(response, order);
            response.setAppId(StringUtils.defaultIfBlank(request.getSubAppid(), request.getAppId()));
            response.setPrePayId("wx" + RandomStringUtils.randomAlphanumeric(28));
            response.setNonceStr(RandomStringUtils.randomAlphanumeric(24));
            response.setTimestamp(Long.toString(System.currentTimeMillis() / 1000));
            response.setSignType("MD5");
            Map<String, String> fields = new TreeMap<>();
            fields.put("appId", response.getAppId());
            fields.put("nonceStr", response.getNonceStr());
            fields.put("package", "prepay_id=" + response.getPrePayId());
            fields.put("signType", response.getSignType());
            fields.put("timeStamp", response.getTimestamp());
            StringBuilder text = new StringBuilder();
            fields.forEach((k, v) -> text.append(k).append('=').append(v).append('&'));
            response.setPaySign(DigestUtils.md5Hex(text.append("key=").append(request.getMerchantNum()).toString()).toUpperCase());
        }
        return response;
    }

    @Override
    public synchronized MybankOrderQueryResponse orderQuery(@RequestBody MybankOrderQueryRequest request) {
        MybankOrderQueryResponse response = new MybankOrderQueryResponse();
        Order order = find(request.getMerchantNum(), request.getOrderNum(), request.getOutOrderNum());
        if (order == null) {
            return fail(response, "MT_PAY_ORDER_NOT_EXISTS", "支付单不存在，请确认支付单号重新发起调用。");
        }
        describe(response, order);
        response.setSubAppid(order.subAppid);
        response.setAttachInfo(order.attachInfo);
        return response;
    }

    @Override
    public synchronized MybankOrderRefundResponse refund(@RequestBody MybankOrderRefundRequest request) {
        MybankOrderRefundResponse response = new MybankOrderRefundResponse();
        Order order = find(request.getMerchantNum(), request.getOrderNum(), null);
        if (order == null) {
            return fail(response, "MT_PAY_ORDER_NOT_EXISTS", "支付单不存在，请确认支付单号重新发起调用。");
        }
        MybankOrderRefundQueryResponse refund = findRefund(order, request.getOutRefundNum());
        if (refund == null) {
            if (!"succ".equals(order.status)) {
                return fail(response, "MT_PAY_ORDER_STATUS_ERROR", "支付单当前状态为" + order.status + ",不允许此交易");
            }
            BigDecimal refunded = order.refunds.stream().map(r -> new BigDecimal(r.getRefundAmt())).reduce(BigDecimal.ZERO, BigDecimal::add);
            BigDecimal amount = new BigDecimal(request.getRefundAmt());
            if (amount.signum() <= 0 || refunded.add(amount).compareTo(new BigDecimal(order.txnAmt)) > 0) {
                return fail(response, "MT_ILLEGAL_PARAMETER", "退款金额超过可退金额");
            }
            refund = new MybankOrderRefundQueryResponse();
            refund.setIsSuccess("T");
            refund.setOrderNum(order.orderNum);
            refund.setRefundNum("RF" + System.currentTimeMillis() + RandomStringUtils.randomNumeric(8));
            refund.setOutRefundNum(request.getOutRefundNum());
            refund.setRefundAmt(request.getRefundAmt());
            refund.setRefundReason(request.getRefundReason());
            refund.setRefundStatus("succ");
            refund.setRefundTime(Long.toString(System.currentTimeMillis()));
            order.refunds.add(refund);
        }
        response.setIsSuccess("T");
        response.setRefundNum(refund.getRefundNum());
        response.setOutRefundNum(refund.getOutRefundNum());
        response.setRefundAmt(refund.getRefundAmt());
        return response;
    }

    @Override
    public synchronized MybankOrderRefundQueryResponse refundOrderQuery(@RequestBody MybankOrderRefundQueryRequest request) {
        for (Order order : orders.values()) {
            MybankOrderRefundQueryResponse refund = findRefund(order, request.getOutRefundNum());
            if (order.merchantNum.equals(request.getMerchantNum()) && refund != null
                    && (StringUtils.isBlank(request.getOrderNum()) || order.orderNum.equals(request.getOrderNum()))) {
                return refund;
            }
        }
        return fail(new MybankOrderRefundQueryResponse(), "MT_PAY_ORDER_NOT_EXISTS", "退款单不存在");
    }

    @Override
    public synchronized MybankOrderCancelResponse orderCancel(@RequestBody MybankOrderCancelRequest request) {
        return end(find(request.getMerchantNum(), request.getOrderNum(), null), "cancel", new MybankOrderCancelResponse());
    }

    @Override
    public synchronized MybankOrderCloseResponse orderClose(@RequestBody MybankOrderCloseRequest request) {
        Order order = find(request.getMerchantNum(), request.getOrderNum(), null);
        if (order == null) {
            order = find(request.getMerchantNum(), null, request.getOrderNum());
        }
        if (order != null && "succ".equals(order.status)) {
            return fail(new MybankOrderCloseResponse(), "MT_PAY_ORDER_PAID", "订单已经支付完成，不要重复请求");
        }
        return end(order, "closed", new MybankOrderCloseResponse());
    }

    private <T extends GenerateResponse> T end(Order order, String status, T response) {
        if (order == null) {
            return fail(response, "MT_PAY_ORDER_NOT_EXISTS", "支付单不存在，请确认支付单号重新发起调用。");
        }
        if (!order.refunds.isEmpty()) {
            return fail(response, "MT_PAY_ORDER_STATUS_ERROR", "支付单当前状态为已退款,不允许此交易");
        }
        order.status = status;
        response.setIsSuccess("T");
        return response;
    }

    private Order find(String merchantNum, String orderNum, String outOrderNum) {
        for (Order order : orders.values()) {
            if (order.merchantNum.equals(merchantNum) && (order.orderNum.equals(orderNum) || order.outOrderNum.equals(outOrderNum))) {
                return order;
            }
        }
        return null;
    }

    private static MybankOrderRefundQueryResponse findRefund(Order order, String outRefundNum) {
        return order.refunds.stream().filter(r -> r.getOutRefundNum().equals(outRefundNum)).findFirst().orElse(null);
    }

    private static void describe(MybankOrderResponse response, Order order) {
        response.setIsSuccess("T");
        response.setStatus(order.status);
        response.setMerchantNum(order.merchantNum);
        response.setOrderNum(order.orderNum);
        response.setOutOrderNum(order.outOrderNum);
        response.setUserId(order.userId);
        response.setTxnAmt(order.txnAmt);
        if (order.payTime != null) {
            response.setPayAmt(order.txnAmt);
            response.setReceiptAmt(order.txnAmt);
            response.setPayTime(Long.toString(order.payTime.getTime()));
        }
    }

    private static <T extends GenerateResponse> T fail(T response, String errorCode, String errorMsg) {
        response.setIsSuccess("F");
        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);
        return response;
    }
}
