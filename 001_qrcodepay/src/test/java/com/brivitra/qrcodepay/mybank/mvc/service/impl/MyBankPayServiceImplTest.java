/*
 * Runs the MyBank pay endpoints end to end. environment() starts the merchant and order test
 * databases and seeds two merchants. Each test then posts JSON to /pay/<job> through the running
 * application, checks the answer's code and data, and reads back the rows written to shard 0 of
 * the order tables. The tests share the databases, so each uses its own transaction number.
 */
package com.brivitra.qrcodepay.mybank.mvc.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.qrcodepay.base.main.MybankPayApplication;
import com.brivitra.qrcodepay.mvc.service.dto.CallbackDTO;
import com.brivitra.qrcodepay.test.ServiceTestEnvironment;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * Boots the full application on a random port; the autowired TestRestTemplate resolves relative
 * paths such as /pay/micropay against it.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MybankPayApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class MyBankPayServiceImplTest {

    /**
     * Accepted for payment here, while a short code such as 28 is refused.
     */
    private static final String AUTH_CODE = "284567890123456789";
    private static final JdbcTemplate orders = ServiceTestEnvironment.jdbc("mybank_test_order");

    @Autowired
    private TestRestTemplate rest;

    @BeforeClass
    public static void environment() throws Exception {
        ServiceTestEnvironment.start("mybank_test", "mybank_test_order");
        JdbcTemplate merchants = ServiceTestEnvironment.jdbc("mybank_test");
        // merchant 1 is enabled, merchant 2's signing is disabled
        for (long id = 1; id <= 2; id++) {
            // Seeds merchant ids 1 and 2 with merchant numbers 226801000000101 and
            // 226801000000102. The callback test sends merchant 1's number, and support_prepayment
            // 0 leaves both merchants off T+0 settlement.
            merchants.update("insert into auto_sign_my_bank_merchant (merchant_id, mer_status, merchant_num, support_prepayment) values (?, ?, ?, ?)",
                    id, id == 1 ? 1 : 0, "22680100000010" + id, 0);
        }
    }

    /**
     * Posts to /pay/<job> with a JSON content type and parses the body whatever its code, so the
     * error tests can read the code field.
     */
    private JSONObject post(String job, String body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // the bodies are written in relaxed JSON and sent in strict JSON
        String json = JSON.parseObject(body).toJSONString();
        return JSON.parseObject(rest.postForObject("/pay/" + job, new HttpEntity<>(json, headers), String.class));
    }

    /**
     * Fails the test unless code is 200, putting the whole answer in the message so the error
     * shows; returns the data object.
     */
    private static JSONObject data(JSONObject result) {
        assertEquals(result.toJSONString(), "200", result.getString("code"));
        return result.getJSONObject("data");
    }

    /**
     * Pays by scanned code for the given merchant: 12.50 yuan at a fixed time, with the auth code
     * and channel varying per test.
     */
    private JSONObject micropay(String number, long merchantId, String authCode, String channel) {
        return post("micropay", "{merchantId:" + merchantId + ", transactionTime:'2026-12-12 10:00:00', body:'coffee', authCode:'" + authCode
                + "', transactionNumber:'" + number + "', transactionFee:12.50, spbillCreateIp:'127.0.0.1', payChannelType:'" + channel + "'}");
    }

    /**
     * Places a 3.00 yuan WX prepay order for merchant 1 and buyer openid-1; the order stays unpaid
     * until a callback arrives.
     */
    private JSONObject unifiedOrder(String number) {
        return post("unified-order", "{merchantId:1, transactionTime:'2026-12-12 12:00:00', body:'tea', transactionNumber:'" + number
                + "', transactionFee:3.00, spbillCreateIp:'127.0.0.1', payerId:'openid-1', payChannelType:'WX'}");
    }

    /**
     * queryForMap throws unless exactly one row matches, so a missing or duplicated order fails
     * the test.
     */
    private Map<String, Object> payRow(String number) {
        return orders.queryForMap("select * from order_my_bank_pay_0 where transaction_number = ?", number);
    }

    @Test
    public void micropayPaysAndRecordsTheOrder() {
        JSONObject data = data(micropay("MB-PAY", 1, AUTH_CODE, "ALI"));
        assertEquals("SUCCESS", data.getString("tradeState"));
        assertNotNull(data.getString("payTime"));
        // compareTo ignores scale, so 12.5 and 12.50 in the JSON both pass.
        assertEquals(0, new BigDecimal("12.50").compareTo(data.getJSONArray("fundBillList").getJSONObject(0).getBigDecimal("totalFee")));
        Map<String, Object> row = payRow("MB-PAY");
        assertEquals(data.getString("tradeNumber"), row.get("poly_order_number"));
        // The row keeps MyBank's lowercase status text, while the answer says SUCCESS.
        assertEquals("succ", row.get("status"));
        // BigDecimal equals checks scale too, so the column must come back as 12.50, not 12.5.
        assertEquals(new BigDecimal("12.50"), row.get("total_amount"));
        assertNotNull(row.get("gmt_payment"));
    }

    @Test
    public void unifiedOrderAnswersThePrepayPackage() {
        JSONObject data = data(unifiedOrder("MB-UNIFIED"));
        assertEquals("wx6666666666666666", data.getString("appid"));
        assertNotNull(data.getString("prepayId"));
        assertEquals("MD5", data.getString("signType"));
        assertEquals("paying", payRow("MB-UNIFIED").get("status"));
    }

    @Test
    public void refreshAnswersTheOrderState() {
        micropay("MB-REFRESH", 1, AUTH_CODE, "WX");
        JSONObject data = data(post("refresh", "{merchantId:1, transactionTime:'2026-12-12 10:00:00', transactionNumber:'MB-REFRESH'}"));
        assertEquals("SUCCESS", data.getString("tradeState"));
        assertEquals(0, new BigDecimal("12.50").compareTo(data.getBigDecimal("transactionFee")));
        unifiedOrder("MB-REFRESH-2");
        // A stored paying order is answered as USERPAYING.
        assertEquals("USERPAYING", data(post("refresh", "{merchantId:1, transactionTime:'2026-12-12 12:00:00', transactionNumber:'MB-REFRESH-2'}"))
                .getString("tradeState"));
    }

    @Test
    public void refundAndRefundRefreshRecordTheRefund() {
        String tradeNumber = data(micropay("MB-REFUND", 1, AUTH_CODE, "WX")).getString("tradeNumber");
        // Refunds 2.50 of the 12.50 order, naming it by both transaction number and tradeNumber.
        JSONObject refund = data(post("refund", "{merchantId:1, refundTransactionTime:'2026-12-12 11:00:00', transactionNumber:'MB-REFUND',"
                + " tradeNumber:'" + tradeNumber + "', refundTransactionNumber:'MBR-1', transactionFee:12.50, refundFee:2.50}"));
        assertNotNull(refund.getString("refundTradeNumber"));
        assertEquals(0, new BigDecimal("2.50").compareTo(refund.getJSONArray("refundFundBillList").getJSONObject(0).getBigDecimal("totalFee")));
        // The refund row sits in shard 0 and keeps the answered refundTradeNumber as
        // refund_order_no.
        Map<String, Object> row = orders.queryForMap("select * from order_my_bank_refund_0 where refund_transaction_number = 'MBR-1'");
        assertEquals(refund.getString("refundTradeNumber"), row.get("refund_order_no"));
        assertEquals(new BigDecimal("2.50"), row.get("refund_amount"));

        // Refreshes the same refund without amounts. The answer carries one fund bill, and the row
        // becomes succ with an update time.
        JSONObject refresh = data(post("refund-refresh", "{merchantId:1, refundTransactionTime:'2026-12-12 11:00:00', transactionNumber:'MB-REFUND',"
                + " tradeNumber:'" + tradeNumber + "', refundTransactionNumber:'MBR-1'}"));
        assertEquals("SUCCESS", refresh.getString("refundState"));
        assertEquals("MBR-1", refresh.getString("refundTransactionNumber"));
        assertNotNull(refresh.getString("refundTime"));
        assertEquals(1, refresh.getJSONArray("refundFundBillList").size());
        row = orders.queryForMap("select * from order_my_bank_refund_0 where refund_transaction_number = 'MBR-1'");
        assertEquals("succ", row.get("trade_state"));
        assertNotNull(row.get("update_time"));
    }

    @Test
    public void callbackPublishesTheEventAndUpdatesTheOrder() throws Exception {
        // Clears events left by other tests so the poll below does not pick up an earlier one.
        ServiceTestEnvironment.callbackEvents().clear();
        unifiedOrder("MB-CALLBACK");
        String orderNum = (String) payRow("MB-CALLBACK").get("poly_order_number");
        // merchantNum is the number seeded for merchant 1 and orderNum is the stored poly order
        // number, so the callback matches the order placed above.
        assertEquals("200", post("callback", "{isSuccess:'T', merchantNum:'226801000000101', orderNum:'" + orderNum + "', outOrderNum:'MB-CALLBACK',"
                + " txnAmt:'3.00', payAmt:'3.00', receiptAmt:'3.00', txnTm:'1797080000000', userId:'openid-1'}").getString("code"));
        // Waits up to 60 seconds for the published event; poll returns null on timeout, which
        // fails the next line with a NullPointerException.
        CallbackDTO event = ServiceTestEnvironment.callbackEvents().poll(60, TimeUnit.SECONDS);
        assertEquals("MB-CALLBACK", event.getTransactionNumber());
        assertEquals(orderNum, event.getTradeNumber());
        assertEquals("SUCCESS", event.getTradeState());
        Map<String, Object> row = payRow("MB-CALLBACK");
        assertEquals(new BigDecimal("3.00"), row.get("buyer_pay_amount"));
        assertNotNull(row.get("gmt_payment"));
    }

    @Test
    public void reverseAndCloseOrderSucceed() {
        String tradeNumber = data(micropay("MB-REVERSE", 1, AUTH_CODE, "WX")).getString("tradeNumber");
        // Reverses the paid order by tradeNumber; the answer's recall must be N.
        assertEquals("N", data(post("reverse", "{merchantId:1, transactionTime:'2026-12-12 10:00:00', tradeNumber:'" + tradeNumber + "'}"))
                .getString("recall"));
        unifiedOrder("MB-CLOSE");
        data(post("close-order", "{merchantId:1, transactionTime:'2026-12-12 12:00:00', transactionNumber:'MB-CLOSE'}"));
    }

    @Test
    public void errorsComeBackAsAnErrorResult() {
        // Merchant 2's signing is disabled, which is answered with code 1008.
        assertEquals("1008", micropay("MB-E1", 2, AUTH_CODE, "WX").getString("code"));
        // Channel BEST is answered with -1.
        assertEquals("-1", micropay("MB-E2", 1, AUTH_CODE, "BEST").getString("code"));
        // the proxy's MT_PAY_AUTH_CODE_IS_DISABLED is a USER failure
        JSONObject refused = micropay("MB-E3", 1, "28", "WX");
        // A user-caused failure answers 1005, with the reason in the message.
        assertEquals("1005", refused.getString("code"));
        assertEquals("【支付失败】用户原因：授权码无效", refused.getString("message"));
        // A refund without transactionNumber, tradeNumber or refundFee answers -1.
        assertEquals("-1", post("refund", "{merchantId:1, refundTransactionTime:'2026-12-12 11:00:00', refundTransactionNumber:'MBR-E',"
                + " transactionFee:12.50}").getString("code"));
    }
}
