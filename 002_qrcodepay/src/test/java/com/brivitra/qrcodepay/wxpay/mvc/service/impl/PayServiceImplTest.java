/*
 * End-to-end tests of the WeChat pay service over HTTP. The application runs on a random port
 * against the databases, broker and proxy that ServiceTestEnvironment prepares. Each test posts
 * JSON to /pay/<job>, checks the answer's code and data, and reads back the order rows the service
 * wrote. environment() runs before SpringRunner builds the context, so the system properties set
 * by start() reach the application. Every test uses its own transaction numbers, so the tests
 * share one database without clashing in any order.
 */
package com.brivitra.qrcodepay.wxpay.mvc.service.impl;

import static org.hamcrest.Matchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.qrcodepay.base.main.WeiXinPayApplication;
import com.brivitra.qrcodepay.mvc.service.dto.CallbackDTO;
import com.brivitra.qrcodepay.test.ServiceTestEnvironment;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.rule.OutputCapture;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = WeiXinPayApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class PayServiceImplTest {

    /**
     * The 18-digit code that the successful micropay calls use; errorsComeBackAsAnErrorResult
     * shows that the short code "999" is answered with 1005.
     */
    private static final String GOOD_AUTH_CODE = "134567890123456789";
    /**
     * Built when the class loads, before start() has created the database. This works because
     * DriverManagerDataSource connects only when a query runs.
     */
    private static final JdbcTemplate orders = ServiceTestEnvironment.jdbc("wxpay_test_order");

    @Autowired
    private TestRestTemplate rest;

    /**
     * The Feign interceptor bean that feignCallsCarryTheRequestNumber calls directly.
     */
    @Autowired
    private RequestInterceptor headerInterceptor;

    @BeforeClass
    public static void environment() throws Exception {
        // Both databases are dropped and created fresh, so the rows inserted below are the only
        // merchant data.
        ServiceTestEnvironment.start("wxpay_test", "wxpay_test_order");
        JdbcTemplate merchants = ServiceTestEnvironment.jdbc("wxpay_test");
        // ISV 7 is the account both merchants point to. Its app_id comes back as appid from
        // unified-order, and its app_key "isvkey" is the key used to recompute the sign.
        merchants.update("insert into auto_wx_isv (id, app_id, mch_id, app_key, cert_local_path, cert_password) values (?, ?, ?, ?, ?, ?)",
                7L, "wx8888888888888888", "1900000100", "isvkey", "isv.p12", "pw");
        // Merchants 1 and 2 get sub_mch_id 1900000101 and 1900000102. Merchant 1 has verify status
        // 3 and serves every successful call. Merchant 2 leads to 2006, and merchant 9 is never
        // inserted, which leads to 1006.
        for (long id = 1; id <= 2; id++) {
            merchants.update("insert into auto_merchant (id, status, sub_mch_id) values (?, ?, ?)", id, 0, "190000010" + id);
            // merchant 2 has not finished signing (verify status 1)
            merchants.update("insert into auto_wx_pay_merchant (merchant_id, verify_status, status, wx_isv_id) values (?, ?, ?, ?)",
                    id, id == 1 ? 3 : 1, 3, 7L);
        }
    }

    /**
     * Posts to /pay/<job> and parses the answer, which holds code, message and data.
     */
    private JSONObject post(String job, String body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // the bodies are written in relaxed JSON and sent in strict JSON
        String json = JSON.parseObject(body).toJSONString();
        return JSON.parseObject(rest.postForObject("/pay/" + job, new HttpEntity<>(json, headers), String.class));
    }

    private static void assertSuccess(JSONObject result) {
        // The whole response is the failure message, so a failed check shows the server's code and
        // message.
        assertEquals(result.toJSONString(), "200", result.getString("code"));
    }

    private JSONObject micropay(String number, String authCode) {
        // transactionFee 12.50 is the amount the tests later expect in total_fee and in the first
        // fund bill.
        return post("micropay", "{merchantId:1, transactionTime:'2026-12-12 10:00:00', body:'coffee', authCode:'" + authCode
                + "', transactionNumber:'" + number + "', transactionFee:12.50, spbillCreateIp:'127.0.0.1', attach:'desk 4'}");
    }

    private JSONObject unifiedOrder(String number) {
        return post("unified-order", "{merchantId:1, transactionTime:'2026-12-12 12:00:00', body:'tea', transactionNumber:'" + number
                + "', transactionFee:3.00, spbillCreateIp:'127.0.0.1', payerId:'openid-1'}");
    }

    private Map<String, Object> payRow(String number) {
        // Every test reads shard table _0, so each of merchant 1's orders is expected to land
        // there.
        return orders.queryForMap("select * from order_wx_pay_0 where transaction_number = ?", number);
    }

    @Test
    public void micropayPaysAndRecordsTheOrder() {
        JSONObject result = micropay("WX-PAY", GOOD_AUTH_CODE);
        assertSuccess(result);
        JSONObject data = result.getJSONObject("data");
        assertEquals("SUCCESS", data.getString("tradeState"));
        assertNotNull(data.getString("tradeNumber"));
        assertEquals("BUYER_PAY_AMOUNT", data.getJSONArray("fundBillList").getJSONObject(0).getString("fundBillType"));
        assertEquals(new BigDecimal("12.50"), data.getJSONArray("fundBillList").getJSONObject(0).getBigDecimal("totalFee"));
        Map<String, Object> row = payRow("WX-PAY");
        assertEquals("SUCCESS", row.get("result_code"));
        // The tradeNumber the service answers with is the platform's transaction_id stored on the
        // row.
        assertEquals(data.getString("tradeNumber"), row.get("transaction_id"));
        assertEquals(new BigDecimal("12.50"), row.get("total_fee"));
    }

    @Test
    public void refreshReadsTheOrderBack() {
        String tradeNumber = micropay("WX-REFRESH", GOOD_AUTH_CODE).getJSONObject("data").getString("tradeNumber");
        // The order is found by merchant, transaction number and the same transactionTime that
        // micropay sent.
        JSONObject result = post("refresh", "{merchantId:1, transactionTime:'2026-12-12 10:00:00', transactionNumber:'WX-REFRESH'}");
        assertSuccess(result);
        assertEquals("SUCCESS", result.getJSONObject("data").getString("tradeState"));
        assertEquals(tradeNumber, result.getJSONObject("data").getString("tradeNumber"));
        // The attach text sent with micropay comes back from the query.
        assertEquals("desk 4", result.getJSONObject("data").getString("attach"));
    }

    @Test
    public void refundAndRefundRefreshRecordTheRefund() {
        micropay("WX-REFUND", GOOD_AUTH_CODE);
        // A partial refund: 2.50 of the 12.50 paid.
        JSONObject refund = post("refund", "{merchantId:1, refundTransactionTime:'2026-12-12 11:00:00', transactionNumber:'WX-REFUND',"
                + " refundTransactionNumber:'WXR-1', transactionFee:12.50, refundFee:2.50}");
        assertSuccess(refund);
        String refundNumber = refund.getJSONObject("data").getString("refundTradeNumber");
        Map<String, Object> row = orders.queryForMap("select * from order_wx_refund_0 where refund_transaction_number = 'WXR-1'");
        assertEquals(refundNumber, row.get("refund_id"));
        assertEquals(new BigDecimal("2.50"), row.get("refund_fee"));

        JSONObject refresh = post("refund-refresh", "{merchantId:1, refundTransactionTime:'2026-12-12 11:00:00',"
                + " transactionNumber:'WX-REFUND', refundTransactionNumber:'WXR-1'}");
        assertSuccess(refresh);
        JSONObject data = refresh.getJSONObject("data");
        assertEquals("SUCCESS", data.getString("refundState"));
        assertEquals(refundNumber, data.getString("refundTradeNumber"));
        assertEquals(new BigDecimal("2.50"), data.getJSONArray("refundFundBillList").getJSONObject(0).getBigDecimal("totalFee"));
        // Only refund-refresh is expected to have set update_time on the refund row.
        assertNotNull(orders.queryForMap("select * from order_wx_refund_0 where refund_transaction_number = 'WXR-1'").get("update_time"));
    }

    @Test
    public void refundPastWhatIsLeftRecordsTheRefusedRefund() {
        micropay("WX-OVER", GOOD_AUTH_CODE);
        assertSuccess(post("refund", "{merchantId:1, refundTransactionTime:'2026-12-12 11:00:00', transactionNumber:'WX-OVER',"
                + " refundTransactionNumber:'WXO-1', transactionFee:12.50, refundFee:10.00}"));
        JSONObject refused = post("refund", "{merchantId:1, refundTransactionTime:'2026-12-12 11:05:00', transactionNumber:'WX-OVER',"
                + " refundTransactionNumber:'WXO-2', transactionFee:12.50, refundFee:5.00}");
        assertEquals(refused.toJSONString(), "3007", refused.getString("code"));
        assertTrue(refused.getString("message"), refused.getString("message").contains("退款金额大于可退金额"));
        assertEquals("FAIL", orders.queryForMap("select * from order_wx_refund_0 where refund_transaction_number = 'WXO-2'").get("result_code"));
        assertEquals("SUCCESS", orders.queryForMap("select * from order_wx_refund_0 where refund_transaction_number = 'WXO-1'").get("result_code"));
    }

    @Test
    public void unifiedOrderAnswersASignedPrepayPackage() {
        JSONObject result = unifiedOrder("WX-UNIFIED");
        assertSuccess(result);
        JSONObject data = result.getJSONObject("data");
        assertEquals("wx8888888888888888", data.getString("appid"));
        // Rebuilds the JSAPI payment string with its keys in alphabetical order, appends &key= and
        // the ISV key, and expects the upper-case MD5 hex of that string as sign.
        String signed = "appId=" + data.getString("appid") + "&nonceStr=" + data.getString("nonceStr") + "&package=prepay_id="
                + data.getString("prepayId") + "&signType=MD5&timeStamp=" + data.getString("timestamp") + "&key=isvkey";
        assertEquals(DigestUtils.md5Hex(signed).toUpperCase(), data.getString("sign"));
    }

    @Test
    public void callbackUpdatesTheOrderAndPublishesTheEvent() throws Exception {
        // Clearing drops events left by earlier tests. The first call also starts the listening
        // consumer, before any notice is sent.
        ServiceTestEnvironment.callbackEvents().clear();
        unifiedOrder("WX-CALLBACK");
        // Until the notice arrives, the unified order reads as NOTPAY.
        assertEquals("NOTPAY", post("refresh", "{merchantId:1, transactionTime:'2026-12-12 12:00:00', transactionNumber:'WX-CALLBACK'}")
                .getJSONObject("data").getString("tradeState"));
        // total_fee 300 is in fen, which gives the 3.00 expected on the event. The compact
        // time_end is expected back in the dashed format shown below.
        assertSuccess(post("callback", "{return_code:'SUCCESS', result_code:'SUCCESS', out_trade_no:'WX-CALLBACK', transaction_id:'4200000001',"
                + " total_fee:300, cash_fee:300, time_end:'20261212121500', openid:'openid-1'}"));
        Map<String, Object> row = payRow("WX-CALLBACK");
        assertEquals("SUCCESS", row.get("trade_state"));
        assertEquals("2026-12-12 12:15:00", row.get("time_end"));
        // Publishing goes through the broker, so the event is awaited for up to 60 seconds; a
        // timeout yields null and the next line fails.
        CallbackDTO event = ServiceTestEnvironment.callbackEvents().poll(60, TimeUnit.SECONDS);
        assertEquals("WX-CALLBACK", event.getTransactionNumber());
        assertEquals(new BigDecimal("3.00"), event.getTransactionFee());

        // a notice of a failed payment is recorded and published as such
        ServiceTestEnvironment.callbackEvents().clear();
        unifiedOrder("WX-UNPAID");
        // result_code FAIL with a bank error must leave the order PAYERROR and publish an event
        // with that state.
        assertSuccess(post("callback", "{return_code:'SUCCESS', result_code:'FAIL', err_code:'BANKERROR', out_trade_no:'WX-UNPAID',"
                + " total_fee:300, time_end:'20261212121500'}"));
        assertEquals("PAYERROR", payRow("WX-UNPAID").get("trade_state"));
        assertEquals("PAYERROR", ServiceTestEnvironment.callbackEvents().poll(60, TimeUnit.SECONDS).getTradeState());
    }

    @Test
    public void callbackStraightAfterUnifiedOrderRecordsThePaidOrder() throws Exception {
        ServiceTestEnvironment.callbackEvents().clear();
        unifiedOrder("WX-NOTICE");
        assertSuccess(post("callback", "{return_code:'SUCCESS', result_code:'SUCCESS', out_trade_no:'WX-NOTICE', transaction_id:'4200000002',"
                + " total_fee:300, cash_fee:200, coupon_fee:100, time_end:'20261212121600', openid:'openid-1'}"));
        Map<String, Object> row = payRow("WX-NOTICE");
        assertEquals("SUCCESS", row.get("trade_state"));
        // cash_fee 200 fen is stored as 2.00; coupon_fee 100 makes up the rest of the 300.
        assertEquals(new BigDecimal("2.00"), row.get("cash_fee"));
        assertEquals("WX-NOTICE", ServiceTestEnvironment.callbackEvents().poll(60, TimeUnit.SECONDS).getTransactionNumber());
    }

    @Test
    public void reverseAndCloseOrderAnswerAsThePlatformDid() {
        micropay("WX-REVERSE", GOOD_AUTH_CODE);
        JSONObject reverse = post("reverse", "{merchantId:1, transactionTime:'2026-12-12 10:00:00', transactionNumber:'WX-REVERSE'}");
        assertSuccess(reverse);
        // The reverse is expected to answer recall N.
        assertEquals("N", reverse.getJSONObject("data").getString("recall"));

        unifiedOrder("WX-CLOSE");
        assertSuccess(post("close-order", "{merchantId:1, transactionTime:'2026-12-12 12:00:00', transactionNumber:'WX-CLOSE'}"));
        // a paid order can't be closed: the platform's ORDERPAID comes back as a SYSTEM close failure
        micropay("WX-PAID", GOOD_AUTH_CODE);
        // 6007 is the close-order prefix 6 followed by the SYSTEM suffix 007.
        assertEquals("6007", post("close-order", "{merchantId:1, transactionTime:'2026-12-12 10:00:00', transactionNumber:'WX-PAID'}")
                .getString("code"));
    }

    @Test
    public void errorsComeBackAsAnErrorResult() {
        // Merchant 9 does not exist, which gives 1006.
        assertEquals("1006", post("micropay", "{merchantId:9, transactionTime:'2026-12-12 10:00:00', body:'b', authCode:'" + GOOD_AUTH_CODE
                + "', transactionNumber:'WX-E1', transactionFee:1, spbillCreateIp:'127.0.0.1'}").getString("code"));
        JSONObject unsigned = post("refresh", "{merchantId:2, transactionTime:'2026-12-12 10:00:00', transactionNumber:'WX-E2'}");
        // Merchant 2 exists but has verify status 1.
        assertEquals("2006", unsigned.getString("code"));
        assertTrue(unsigned.getString("message"), unsigned.getString("message").contains("未签约"));
        assertEquals("1005", micropay("WX-E3", "999").getString("code"));
        // This micropay has no body, which is answered -1 instead of a four-digit pay code.
        assertEquals("-1", post("micropay", "{merchantId:1, transactionTime:'2026-12-12 10:00:00', authCode:'" + GOOD_AUTH_CODE
                + "', transactionNumber:'WX-E4', transactionFee:1, spbillCreateIp:'127.0.0.1'}").getString("code"));
    }

    /**
     * Captures what is printed during each test. The expectations registered with expect are
     * checked after the test method returns.
     */
    @Rule
    public OutputCapture output = new OutputCapture();

    @Test
    public void accessLogLogsEachCall() {
        // Merchant 9 makes this call fail, yet both log lines are still expected.
        post("refresh", "{merchantId:9, transactionTime:'2026-12-12 10:00:00', transactionNumber:'WX-LOG'}");
        output.expect(containsString("begin POST /pay/refresh requestNO="));
        output.expect(containsString("end POST /pay/refresh requestNO="));
    }

    @Test
    public void feignCallsCarryTheRequestNumber() {
        // Binds a request to this thread, as during a served call, before the interceptor reads
        // the request number from the MDC.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest()));
        MDC.put("requestNO", "no-42");
        try {
            RequestTemplate template = new RequestTemplate();
            headerInterceptor.apply(template);
            assertEquals("no-42", template.headers().get("request-no").iterator().next());
        } finally {
            // The MDC and request attributes are bound to the thread, so they are cleared even
            // when the check fails.
            MDC.clear();
            RequestContextHolder.resetRequestAttributes();
        }
    }
}
