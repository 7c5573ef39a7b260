/*
 * Tests how FundBillBuilder splits money into fund bill lines. The refund case turns the cent
 * amounts of RefundData into yuan, with one line per refunded coupon. The amount case checks that
 * payment and refund splits of one order agree.
 */
package com.brivitra.qrcodepay.wxpay.mvc.service.command.response;

import static org.junit.Assert.assertEquals;

import com.brivitra.qrcodepay.mvc.service.dto.FundBill;
import com.cloudrelation.weixin.pay.protocol.CouponData;
import com.cloudrelation.weixin.pay.protocol.RefundData;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class FundBillBuilderTest {

    /**
     * Flattens each bill into "type channel fee settlement" so that a whole list compares in one
     * assertEquals; a null channel prints as "null".
     */
    private static List<String> bills(List<FundBill> fundBills) {
        return fundBills.stream().map(bill -> bill.getFundBillType() + " " + bill.getFundBillChannel() + " " + bill.getTotalFee() + " "
                + bill.getIsSettlement()).collect(Collectors.toList());
    }

    private static CouponData coupon(String id, String type, String fee) {
        CouponData coupon = new CouponData();
        coupon.setCouponId(id);
        coupon.setCouponType(type);
        coupon.setCouponFee(fee);
        return coupon;
    }

    @Test
    public void eachRefundedCouponIsBookedWithItsOwnAmount() {
        RefundData refund = new RefundData();
        refund.setRefund_fee("1000");
        refund.setCoupon_refund_fee("300");
        // The coupon fees 100 + 200 add up to coupon_refund_fee 300.
        refund.setCouponRefundData(Arrays.asList(coupon("c1", "NO_CASH", "100"), coupon("c2", "CASH", "200")));
        // Buyer line: 1000 - 300 = 700 cents, or 7.00. Each coupon keeps its own fee and id as the
        // channel: c1 is 1.00 and c2 is 2.00. The NO_CASH coupon is expected unsettled (N) and the
        // CASH one settled (Y).
        assertEquals(Arrays.asList("BUYER_PAY_AMOUNT null 7.00 Y", "MERCHANT_CONTRIBUTE c1 1.00 N", "MERCHANT_CONTRIBUTE c2 2.00 Y"),
                bills(FundBillBuilder.refundDataBuilder(refund)));
    }

    @Test
    public void couponSharesAddUpToTheOrderAndTheRefund() {
        // 100.00 with a 10.00 coupon of which 5.00 is the merchant's (settlement 95.00)
        List<String> expected = Arrays.asList("BUYER_PAY_AMOUNT null 90.00 Y", "MERCHANT_CONTRIBUTE null 5.00 N", "PAY_CONTRIBUTE null 5.00 Y");
        BigDecimal total = new BigDecimal("100.00");
        BigDecimal settlement = new BigDecimal("95.00");
        BigDecimal coupon = new BigDecimal("10.00");
        // Worked split: buyer 100.00 - 10.00 = 90.00, merchant 100.00 - 95.00 = 5.00, and the rest
        // of the coupon is 10.00 - 5.00 = 5.00.
        assertEquals(expected, bills(FundBillBuilder.billBuilder(total, settlement, coupon)));
        // The refund builder must give the same three lines for the same amounts.
        assertEquals(expected, bills(FundBillBuilder.refundBillBuilder(total, settlement, coupon)));
    }
}
