/*
 * Keeps WeChat orders in one map keyed by sub merchant id and out_trade_no, with each call
 * synchronized. micropay and unifiedOrder create or replace an order unless it is already paid.
 * Query, refund, reverse and close look an order up by out_trade_no, or else by transaction_id.
 * Refunds are stored on their order and returned again for a repeated out_refund_no. Successful
 * answers start from answer() and end signed by sign(); failures only switch result_code to FAIL
 * and are returned unsigned. No call checks the request's sign, appid or mch_id, which the WeChat
 * Pay API does.
 */
package com.brivitra.stubs.proxy;

import com.brivitra.payservice.proxy.sal.weixinpay.WeiXinPayInterface;
import com.brivitra.payservice.proxy.sal.weixinpay.request.CloseOrderRequest;
import com.brivitra.payservice.proxy.sal.weixinpay.request.MicropayRequest;
import com.brivitra.payservice.proxy.sal.weixinpay.request.OrderQueryRequest;
import com.brivitra.payservice.proxy.sal.weixinpay.request.RefundQueryRequest;
import com.brivitra.payservice.proxy.sal.weixinpay.request.RefundRequest;
import com.brivitra.payservice.proxy.sal.weixinpay.request.ReverseRequest;
import com.brivitra.payservice.proxy.sal.weixinpay.request.UnifiedOrderRequest;
import com.cloudrelation.weixin.pay.common.Configuration;
import com.cloudrelation.weixin.pay.protocol.CloseorderResp;
import com.cloudrelation.weixin.pay.protocol.MicropayReq;
import com.cloudrelation.weixin.pay.protocol.MicropayResp;
import com.cloudrelation.weixin.pay.protocol.OrderqueryResp;
import com.cloudrelation.weixin.pay.protocol.RefundData;
import com.cloudrelation.weixin.pay.protocol.RefundQueryReq;
import com.cloudrelation.weixin.pay.protocol.RefundQueryResp;
import com.cloudrelation.weixin.pay.protocol.RefundReq;
import com.cloudrelation.weixin.pay.protocol.RefundResp;
import com.cloudrelation.weixin.pay.protocol.ReverseResp;
import com.cloudrelation.weixin.pay.protocol.UnifiedorderReq;
import com.cloudrelation.weixin.pay.protocol.UnifiedorderResp;
import com.cloudrelation.weixin.pay.protocol.WeixinResp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the WeChat side of pay-service-proxy: orders and refunds kept in memory per sub
 * merchant and out_trade_no, amounts in fen as sent.
 */
@RestController
public class WeiXinPayStandIn implements WeiXinPayInterface {

    private static final String SUCCESS = "SUCCESS";

    private static class Order {
        String outTradeNo;
        String transactionId;
        String tradeState;
        long totalFee;
        String openid;
        String tradeType;
        String timeEnd;
        String attach;
        String detail;
        final List<RefundData> refunds = new ArrayList<>();
    }

    private final Map<String, Order> orders = new ConcurrentHashMap<>();

    @Override
    public synchronized MicropayResp micropay(@RequestBody MicropayRequest request) {
        MicropayReq req = request.getRequest();
        MicropayResp resp = answer(new MicropayResp(), request.getConfiguration(), req.getSub_mch_id());
        if (req.getAuth_code() == null || !req.getAuth_code().matches("1[0-5]\\d{16}")) {
            return fail(resp, "AUTH_CODE_INVALID", "请扫描微信支付授权码");
        }
        Order order = orders.get(key(req.getSub_mch_id(), req.getOut_trade_no()));
        if (order != null && isPaid(order)) {
            return fail(resp, "ORDERPAID", "订单已支付");
        }
        order = newOrder(req.getSub_mch_id(), req.getOut_trade_no(), req.getTotal_fee(), "MICROPAY", req.getAttach(), req.getDetail());
        order.tradeState = SUCCESS;
        order.openid = "o" + DigestUtils.md5Hex(req.getAuth_code()).substring(0, 27);
        order.timeEnd = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        resp.setTransaction_id(order.transactionId);
        resp.setOut_trade_no(order.outTradeNo);
        resp.setOpenid(order.openid);
        resp.setTrade_type(order.tradeType);
        resp.setTotal_fee(Long.toString(order.totalFee));
        resp.setCash_fee(Long.toString(order.totalFee));
        resp.setTime_end(order.timeEnd);
        resp.setAttach(order.attach);
        resp.setDetail(order.detail);
        return sign(resp, request.getConfiguration());
    }

    @Override
    public synchronized UnifiedorderResp unifiedOrder(@RequestBody UnifiedOrderRequest request) {
        UnifiedorderReq req = request.getRequest();
        UnifiedorderResp resp = answer(new UnifiedorderResp(), request.getConfiguration(), req.getSub_mch_id());
        Order order = orders.get(key(req.getSub_mch_id(), req.getOut_trade_no()));
        if (order != null && isPaid(order)) {
            return fail(resp, "ORDERPAID", "订单已支付");
        }
        order = newOrder(req.getSub_mch_id(), req.getOut_trade_no(), req.getTotal_fee(), req.getTrade_type(), req.getAttach(), null);
        order.tradeState = "NOTPAY";
        order.openid = StringUtils.defaultIfBlank(req.getSub_openid(), req.getOpenid());
        resp.setPrepay_id("wx" + new SimpleDateFormat("ddHHmmss").format(new Date()) + RandomStringUtils.randomAlphanumeric(20));
        return sign(resp, request.getConfiguration());
    }

    @Override
    public synchronized OrderqueryResp orderQuery(@RequestBody OrderQueryRequest request) {
        OrderqueryResp resp = answer(new OrderqueryResp(), request.getConfiguration(), request.getRequest().getSub_mch_id());
        Order order = find(request.getRequest().getSub_mch_id(), request.getRequest().getOut_trade_no(), request.getRequest().getTransaction_id());
        if (order == null) {
            return fail(resp, "ORDERNOTEXIST", "此交易订单号不存在");
        }
        resp.setTransaction_id(order.transactionId);
        resp.setOut_trade_no(order.outTradeNo);
        resp.setTrade_state(order.tradeState);
        resp.setTrade_state_desc(order.tradeState);
        resp.setTrade_type(order.tradeType);
        resp.setOpenid(order.openid);
        resp.setTotal_fee(Long.toString(order.totalFee));
        resp.setFee_type("CNY");
        if (order.timeEnd != null) {
            resp.setCash_fee(Long.toString(order.totalFee));
            resp.setTime_end(order.timeEnd);
        }
        resp.setAttach(order.attach);
        resp.setDetail(order.detail);
        return sign(resp, request.getConfiguration());
    }

    @Override
    public synchronized RefundResp refund(@RequestBody RefundRequest request) {
        RefundReq req = request.getRequest();
        RefundResp resp = answer(new RefundResp(), request.getConfiguration(), req.getSub_mch_id());
        resp.setOut_refund_no(req.getOut_refund_no());
        Order order = find(req.getSub_mch_id(), req.getOut_trade_no(), req.getTransaction_id());
        if (order == null) {
            return fail(resp, "ORDERNOTEXIST", "此交易订单号不存在");
        }
        resp.setTransaction_id(order.transactionId);
        resp.setOut_trade_no(order.outTradeNo);
        RefundData refund = order.refunds.stream().filter(r -> r.getOut_refund_no().equals(req.getOut_refund_no())).findFirst().orElse(null);
        if (refund == null) {
            long refundFee = Long.parseLong(req.getRefund_fee());
            long refunded = order.refunds.stream().mapToLong(r -> Long.parseLong(r.getRefund_fee())).sum();
            if (!isPaid(order)) {
                return fail(resp, "PARAM_ERROR", "订单未支付，不能退款");
            }
            if (refundFee <= 0 || refundFee + refunded > order.totalFee) {
                return fail(resp, "PARAM_ERROR", "退款金额大于可退金额");
            }
            refund = new RefundData();
            refund.setOut_refund_no(req.getOut_refund_no());
            refund.setRefund_id("50" + System.currentTimeMillis() + RandomStringUtils.randomNumeric(10));
            refund.setRefund_fee(Long.toString(refundFee));
            // Refunds are stored as SUCCESS at once; in the WeChat Pay API a refund is first
            // PROCESSING and settles later, as refund queries show.
            refund.setRefund_status(SUCCESS);
            refund.setCouponRefundData(Collections.emptyList());
            order.refunds.add(refund);
            order.tradeState = "REFUND";
        }
        resp.setTotal_fee(Long.toString(order.totalFee));
        resp.setCash_fee(Long.toString(order.totalFee));
        resp.setRefund_id(refund.getRefund_id());
        resp.setRefund_fee(refund.getRefund_fee());
        resp.setRefundCouponDataList(Collections.emptyList());
        return sign(resp, request.getConfiguration());
    }

    @Override
    public synchronized RefundQueryResp refundQuery(@RequestBody RefundQueryRequest request) {
        RefundQueryReq req = request.getRequest();
        RefundQueryResp resp = answer(new RefundQueryResp(), request.getConfiguration(), req.getSub_mch_id());
        List<RefundData> refunds = new ArrayList<>();
        Order found = null;
        for (Map.Entry<String, Order> entry : orders.entrySet()) {
            Order order = entry.getValue();
            if (!entry.getKey().startsWith(req.getSub_mch_id() + "/")
                    || StringUtils.isNotBlank(req.getOut_trade_no()) && !req.getOut_trade_no().equals(order.outTradeNo)
                    || StringUtils.isNotBlank(req.getTransaction_id()) && !req.getTransaction_id().equals(order.transactionId)) {
                continue;
            }
            for (RefundData refund : order.refunds) {
                if ((StringUtils.isBlank(req.getOut_refund_no()) || req.getOut_refund_no().equals(refund.getOut_refund_no()))
                        && (StringUtils.isBlank(req.getRefund_id()) || req.getRefund_id().equals(refund.getRefund_id()))) {
                    refunds.add(refund);
                    found = order;
                }
            }
        }
        if (found == null) {
            return fail(resp, "REFUNDNOTEXIST", "退款订单查询失败");
        }
        resp.setTransaction_id(found.transactionId);
        resp.setOut_trade_no(found.outTradeNo);
        resp.setTotal_fee(Long.toString(found.totalFee));
        resp.setCash_fee(Long.toString(found.totalFee));
        resp.setFee_type("CNY");
        resp.setRefund_fee(Long.toString(refunds.stream().mapToLong(r -> Long.parseLong(r.getRefund_fee())).sum()));
        resp.setRefund_count(Integer.toString(refunds.size()));
        resp.setTotal_refund_count(Integer.toString(found.refunds.size()));
        resp.setRefundData(refunds);
        return sign(resp, request.getConfiguration());
    }

    @Override
    public synchronized ReverseResp reverse(@RequestBody ReverseRequest request) {
        ReverseResp resp = answer(new ReverseResp(), request.getConfiguration(), request.getRequest().getSub_mch_id());
        Order order = find(request.getRequest().getSub_mch_id(), request.getRequest().getOut_trade_no(), null);
        if (order == null) {
            return fail(resp, "ORDERNOTEXIST", "此交易订单号不存在");
        }
        if (!order.refunds.isEmpty()) {
            return fail(resp, "REVERSE_EXPIRE", "订单已退款，不能撤销");
        }
        // Paid money goes back to the payer at once, so no second call is needed.
        order.tradeState = "REVOKED";
        resp.setRecall("N");
        return sign(resp, request.getConfiguration());
    }

    @Override
    public synchronized CloseorderResp closeOrder(@RequestBody CloseOrderRequest request) {
        CloseorderResp resp = answer(new CloseorderResp(), request.getConfiguration(), request.getRequest().getSub_mch_id());
        Order order = find(request.getRequest().getSub_mch_id(), request.getRequest().getOut_trade_no(), null);
        if (order == null) {
            return fail(resp, "ORDERNOTEXIST", "此交易订单号不存在");
        }
        if (isPaid(order)) {
            return fail(resp, "ORDERPAID", "订单已支付，不能发起关单");
        }
        order.tradeState = "CLOSED";
        return sign(resp, request.getConfiguration());
    }

    private Order newOrder(String subMchId, String outTradeNo, String totalFee, String tradeType, String attach, String detail) {
        Order order = new Order();
        order.outTradeNo = outTradeNo;
        order.transactionId = "42" + System.currentTimeMillis() + RandomStringUtils.randomNumeric(13);
        order.totalFee = Long.parseLong(totalFee);
        order.tradeType = tradeType;
        order.attach = attach;
        order.detail = detail;
        orders.put(key(subMchId, outTradeNo), order);
        return order;
    }

    private Order find(String subMchId, String outTradeNo, String transactionId) {
        if (StringUtils.isNotBlank(outTradeNo)) {
            return orders.get(key(subMchId, outTradeNo));
        }
        return orders.entrySet().stream().filter(e -> e.getKey().startsWith(subMchId + "/") && e.getValue().transactionId.equals(transactionId))
                .map(Map.Entry::getValue).findFirst().orElse(null);
    }

    private static boolean isPaid(Order order) {
        return SUCCESS.equals(order.tradeState) || "REFUND".equals(order.tradeState);
    }

    private static String key(String subMchId, String outTradeNo) {
        return subMchId + "/" + outTradeNo;
    }

    private static <T extends WeixinResp> T answer(T resp, Configuration configuration, String subMchId) {
        resp.setReturn_code(SUCCESS);
        resp.setReturn_msg("OK");
        resp.setResult_code(SUCCESS);
        resp.setAppid(configuration.getAppId());
        resp.setMch_id(configuration.getMchId());
        resp.setSub_mch_id(subMchId);
        resp.setNonce_str(RandomStringUtils.randomAlphanumeric(32));
        return resp;
    }

    private static <T extends WeixinResp> T fail(T resp, String errCode, String errCodeDes) {
        resp.setResult_code("FAIL");
        resp.setErr_code(errCode);
        resp.setErr_code_des(errCodeDes);
        return resp;
    }

    /**
     * MD5 over the answer's identifying fields with the service provider key.
     */
    private static <T extends WeixinResp> T sign(T resp, Configuration configuration) {
        // Signs only these four fields with the app key. WeChat Pay signs every non-empty field of
        // the answer sorted by name, so a client that checks signatures that way would reject
        // these.
        resp.setSign(DigestUtils.md5Hex("appid=" + resp.getAppid() + "&mch_id=" + resp.getMch_id() + "&nonce_str=" + resp.getNonce_str()
                + "&result_code=" + resp.getResult_code() + "&key=" + configuration.getAppKey()).toUpperCase());
        return resp;
    }
}
