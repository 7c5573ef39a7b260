/*
 * Maps bank refund status strings to RefundState and turns buyer and coupon amounts into FundBill
 * lists, for the callback factory and the response converters in this package.
 */
package com.brivitra.qrcodepay.mybank.mvc.service.common.response;

import com.brivitra.qrcodepay.mvc.service.common.FundBillType;
import com.brivitra.qrcodepay.mvc.service.common.RefundState;
import com.brivitra.qrcodepay.mvc.service.dto.FundBill;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class ConvertUtils {

    private static final String REFUND_STATE_SUCCESS = "succ";

    private static final String REFUND_STATE_FAIL = "fail";

    private static final String REFUND_STATE_REFUNDING = "refunding";

    public static RefundState getRefundState(String refundStateString){
        // Switching on a null string throws NullPointerException. "fail" maps to CHANGE rather
        // than to a failure state, and any other unrecognised text throws IllegalStateException.
        switch (refundStateString){
            case REFUND_STATE_SUCCESS:
                return RefundState.SUCCESS;
            case REFUND_STATE_FAIL:
                return RefundState.CHANGE;
            case REFUND_STATE_REFUNDING:
                return RefundState.PROCESSING;
            default:
                throw new IllegalStateException("聚合响应了无法识别的退款状态：" + refundStateString);
        }
    }

    /**
     * Adds at most two settled bills, the buyer amount first and then the merchant-contributed
     * coupon. Null, zero or negative amounts are skipped, so (10.0, 2.0) yields two bills and (0,
     * null) yields an empty list.
     */
    public static List<FundBill> getFundBills(BigDecimal userPayAmt, BigDecimal couponAmt){
        List<FundBill> fundBills = new ArrayList<>();
        if (userPayAmt != null && userPayAmt.doubleValue() > 0) {
            FundBill userFullBill = new FundBill();
            userFullBill.setTotalFee(userPayAmt);
            userFullBill.setIsSettlement("Y");
            userFullBill.setFundBillType(FundBillType.BUYER_PAY_AMOUNT.getName());
            fundBills.add(userFullBill);
        }
        if (couponAmt != null && couponAmt.doubleValue() > 0) {
            FundBill couponFullBill = new FundBill();
            couponFullBill.setTotalFee(couponAmt);
            couponFullBill.setIsSettlement("Y");
            couponFullBill.setFundBillType(FundBillType.MERCHANT_CONTRIBUTE.getName());
            fundBills.add(couponFullBill);
        }
        return fundBills;
    }

}
