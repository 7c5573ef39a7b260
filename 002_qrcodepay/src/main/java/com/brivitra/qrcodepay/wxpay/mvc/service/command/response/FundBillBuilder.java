/*
 * Turns WeChat Pay amounts from several sources into lists of FundBill entries that split a
 * payment or refund into buyer cash, platform-funded and merchant-funded parts. Each static method
 * works on its own and returns a new list. promotionDetailBuilder, callBackBuilder and
 * refundDataBuilder take amounts in fen and move the point two places to get yuan, while
 * billBuilder and refundBillBuilder take amounts already in yuan. Every entry that gets a type
 * takes it from FundBillType, settlement flags come from IsSettlement as Y or N, and most entries
 * are added only when their source values are present.
 */
package com.brivitra.qrcodepay.wxpay.mvc.service.command.response;

import com.alibaba.fastjson.JSON;
import com.brivitra.qrcodepay.mvc.service.common.FundBillType;
import com.brivitra.qrcodepay.mvc.service.common.IsSettlement;
import com.brivitra.qrcodepay.mvc.service.dto.FundBill;
import com.brivitra.qrcodepay.mvc.service.dto.PromotionDetailDTO;
import com.brivitra.qrcodepay.wxpay.mvc.service.command.PayCallBack;
import com.cloudrelation.weixin.pay.protocol.CouponData;
import com.cloudrelation.weixin.pay.protocol.RefundData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 账单视图数据生成类
 */
public class FundBillBuilder {
    /**
     * 构建好账单数据
     * @param cashFee
     * @param promotionDetailStr
     * @return
     */
    public static List<FundBill> promotionDetailBuilder(String cashFee , String promotionDetailStr) {

        // Stays null unless the string holds more than braces: "{}" or "{ }" is blank once the
        // braces are stripped, so no parse is tried and the loop below sees an empty list.
        List<PromotionDetailDTO> promotionDetails = null;
        if (StringUtils.isNotBlank(promotionDetailStr) && StringUtils.isNotBlank(promotionDetailStr.replace("{","").replace("}",""))) {
            promotionDetails = JSON.parseArray(promotionDetailStr,PromotionDetailDTO.class);
        }

        List<FundBill> fundBillList = new ArrayList<>();

        /**
         * 构建买家实际支出
         */
        if(StringUtils.isNotBlank(cashFee)) {
            // The buyer cash entry goes first and only for a non-blank cashFee. The value is in
            // fen, so "1234" becomes 12.34, and a non-numeric string makes the BigDecimal
            // constructor throw NumberFormatException.
            FundBill fundBill = new FundBill();
            fundBill.setTotalFee(new BigDecimal(cashFee).movePointLeft(2));
            fundBill.setIsSettlement(IsSettlement.Y.getName());
            fundBill.setFundBillType(FundBillType.BUYER_PAY_AMOUNT.getName());
            fundBillList.add(fundBill);
        }

        List<PromotionDetailDTO> promotionDetailList = promotionDetails != null ? promotionDetails : new ArrayList<>();
        // One entry per promotion, with the promotion id as its channel.
        for (PromotionDetailDTO promotionDetail : promotionDetailList) {
            FundBill fundBill = new FundBill();
            fundBill.setFundBillChannel(promotionDetail.getPromotionId());

            // Only one contributor amount is recorded per promotion, checked in the order
            // platform, merchant, other, and blank or "0" counts as absent. So wxpay "0" with
            // merchant "500" gives MERCHANT_CONTRIBUTE 5.00. When all three are absent, the entry
            // is still added with neither type nor amount set.
            if(StringUtils.isNotBlank(promotionDetail.getWxpayContribute()) && !"0".equals(promotionDetail.getWxpayContribute())){
                fundBill.setFundBillType(FundBillType.PAY_CONTRIBUTE.getName());
                fundBill.setTotalFee(new BigDecimal(promotionDetail.getWxpayContribute()).movePointLeft(2));
            }else if(StringUtils.isNotBlank(promotionDetail.getMerchantContribute())&& !"0".equals(promotionDetail.getMerchantContribute())){
                fundBill.setFundBillType(FundBillType.MERCHANT_CONTRIBUTE.getName());
                fundBill.setTotalFee(new BigDecimal(promotionDetail.getMerchantContribute()).movePointLeft(2));
            }else if(StringUtils.isNotBlank(promotionDetail.getOtherContribute())&& !"0".equals(promotionDetail.getOtherContribute())){
                fundBill.setFundBillType(FundBillType.OTHER_CONTRIBUTE.getName());
                fundBill.setTotalFee(new BigDecimal(promotionDetail.getOtherContribute()).movePointLeft(2));
            }
            // COUPON promotions are flagged settled and DISCOUNT ones not; any other type leaves
            // the settlement flag unset.
            if (CouponType.COUPON.getName().equals(promotionDetail.getType())) {
                fundBill.setIsSettlement(IsSettlement.Y.getName());
            }else if (CouponType.DISCOUNT.getName().equals(promotionDetail.getType())) {
                fundBill.setIsSettlement(IsSettlement.N.getName());
            }
            fundBillList.add(fundBill);
        }

        return fundBillList;
    }

    /**
     * 构建好账单数据
     * @param payCallBack
     * @return
     */
    public static List<FundBill> callBackBuilder(PayCallBack payCallBack) {

        // Builds at most two entries from a payment notification: buyer cash first, then the
        // coupon amount.
        List<FundBill> fundBillList = new ArrayList<>();

        if (payCallBack.getCash_fee() != null) {
            FundBill fundBill = new FundBill();
            fundBill.setFundBillType(FundBillType.BUYER_PAY_AMOUNT.getName());
            // intValue() keeps the whole fen count, so a cash_fee of 2500 gives 25.00.
            fundBill.setTotalFee(new BigDecimal(payCallBack.getCash_fee().intValue()).movePointLeft(2));
            fundBill.setIsSettlement(IsSettlement.Y.getName());
            fundBillList.add(fundBill);
}

        // The whole coupon amount is typed PAY_CONTRIBUTE and settled, with no split between
        // platform and merchant funding and no channel set.
        if (payCallBack.getCoupon_fee() != null) {
            FundBill fundBill = new FundBill();
            fundBill.setFundBillType(FundBillType.PAY_CONTRIBUTE.getName());
            fundBill.setTotalFee(new BigDecimal(payCallBack.getCoupon_fee().intValue()).movePointLeft(2));
            fundBill.setIsSettlement(IsSettlement.Y.getName());
            fundBillList.add(fundBill);
        }

        return fundBillList;
    }

    /**
     * 构造退款账单数据
     * @param refundData
     * @return
     */
    public static List<FundBill> refundDataBuilder(RefundData refundData) {

        List<FundBill> fundBills = new ArrayList<>();
        // This list must not be null, since its size is read directly below.
        List<CouponData> couponRefundData = refundData.getCouponRefundData();

        // With no coupon refunds, the whole refund_fee goes to the buyer cash entry, e.g. "1000"
        // fen gives 10.00.
        if (couponRefundData.size() == 0) {
            FundBill fundBill = new FundBill();
            fundBill.setFundBillType(FundBillType.BUYER_PAY_AMOUNT.getName());
            fundBill.setTotalFee(new BigDecimal(refundData.getRefund_fee()).movePointLeft(2));
            fundBill.setIsSettlement(IsSettlement.Y.getName());
            fundBills.add(fundBill);
        } else {

            // Coupon rows are present but there is no coupon_refund_fee, so the full refund is
            // still booked to buyer cash and the coupon rows are not listed.
            if (StringUtils.isBlank(refundData.getCoupon_refund_fee())) {
                FundBill fundBill = new FundBill();
                fundBill.setFundBillType(FundBillType.BUYER_PAY_AMOUNT.getName());
                fundBill.setTotalFee(new BigDecimal(refundData.getRefund_fee()).movePointLeft(2));
                fundBill.setIsSettlement(IsSettlement.Y.getName());
                fundBills.add(fundBill);
            } else {
                FundBill fundBill = new FundBill();
                fundBill.setFundBillType(FundBillType.BUYER_PAY_AMOUNT.getName());
                // Buyer cash is refund_fee minus coupon_refund_fee, both in fen, before scaling:
                // 1000 - 300 = 700, giving 7.00.
                fundBill.setTotalFee((new BigDecimal(refundData.getRefund_fee()).subtract(new  BigDecimal(refundData.getCoupon_refund_fee()))).movePointLeft(2));
                fundBill.setIsSettlement(IsSettlement.Y.getName());
                fundBills.add(fundBill);

                // Each coupon refund becomes a MERCHANT_CONTRIBUTE entry carrying the coupon id;
                // NO_CASH coupons are flagged not settled, and any other type is flagged settled.
                for (CouponData couponData : couponRefundData) {
                    if ("NO_CASH".equals(couponData.getCouponType())) {
                        // Reassigning the local is harmless because the previous entry is already
                        // in the list.
                        fundBill = new FundBill();
                        fundBill.setFundBillType(FundBillType.MERCHANT_CONTRIBUTE.getName());
                        fundBill.setFundBillChannel(couponData.getCouponId());
                        fundBill.setTotalFee(new BigDecimal(couponData.getCouponFee()).movePointLeft(2));
                        fundBill.setIsSettlement(IsSettlement.N.getName());
                        fundBills.add(fundBill);
                    } else {
                        fundBill = new FundBill();
                        fundBill.setFundBillType(FundBillType.MERCHANT_CONTRIBUTE.getName());
                        fundBill.setFundBillChannel(couponData.getCouponId());
                        fundBill.setTotalFee(new BigDecimal(couponData.getCouponFee()).movePointLeft(2));
                        fundBill.setIsSettlement(IsSettlement.Y.getName());
                        fundBills.add(fundBill);
                    }
                }
            }
        }
        return fundBills;
    }

    /**
     * 账单数据
     * @param orderFee
     * @param settlementFee
     * @param couponFee
     * @return
     */
    public static List<FundBill> billBuilder(BigDecimal orderFee, BigDecimal settlementFee, BigDecimal couponFee){

        // Amounts here are already in yuan, so nothing is scaled. Up to three entries come out,
        // each only when its inputs are non-null.
        List<FundBill> fundBills = new ArrayList<>();

        if (orderFee != null && couponFee != null) {
            FundBill fundBill = new FundBill();
            fundBill.setFundBillType(FundBillType.BUYER_PAY_AMOUNT.getName());
            // Buyer cash is the order total minus the coupon, e.g. 100.00 - 10.00 = 90.00.
            fundBill.setTotalFee(orderFee.subtract(couponFee));
            fundBill.setIsSettlement(IsSettlement.Y.getName());
            fundBills.add(fundBill);
        }

        BigDecimal merchantContribute = null;
        if (orderFee != null && settlementFee != null) {
            // The merchant share is how far the order total exceeds the settlement amount, e.g.
            // 100.00 - 95.00 = 5.00. It is kept for the platform step below, which is skipped
            // whenever this step is.
            merchantContribute = orderFee.subtract(settlementFee);
            FundBill fundBill = new FundBill();
            fundBill.setFundBillType(FundBillType.MERCHANT_CONTRIBUTE.getName());
            fundBill.setTotalFee(merchantContribute);
            fundBill.setIsSettlement(IsSettlement.N.getName());
            fundBills.add(fundBill);
        }

        // Platform share is the coupon less the merchant share from the previous step; with the
        // numbers above this gives 10.00 - 5.00 = 5.00.
        if (couponFee != null && merchantContribute != null) {
            FundBill fundBill = new FundBill();
            fundBill.setFundBillType(FundBillType.PAY_CONTRIBUTE.getName());
            fundBill.setTotalFee(couponFee.subtract(merchantContribute));
            fundBill.setIsSettlement(IsSettlement.Y.getName());
            fundBills.add(fundBill);
        }

        return fundBills;

    }

    /**
     * 退款账单数据
     * @param applyRefundFee
     * @param refundFee
     * @param refundCouponFee
     * @return
     */
    public static List<FundBill> refundBillBuilder(BigDecimal applyRefundFee, BigDecimal refundFee, BigDecimal refundCouponFee){

        // Works like billBuilder but for refunds, with the same null rules, the same entry order
        // and no scaling.
        List<FundBill> fundBills = new ArrayList<>();

        if (applyRefundFee != null && refundCouponFee != null) {
            FundBill fundBill = new FundBill();
            fundBill.setFundBillType(FundBillType.BUYER_PAY_AMOUNT.getName());
            // Buyer cash refunded is the applied amount less the coupon part, e.g. 50.00 - 5.00 =
            // 45.00.
            fundBill.setTotalFee(applyRefundFee.subtract(refundCouponFee));
            fundBill.setIsSettlement(IsSettlement.Y.getName());
            fundBills.add(fundBill);
        }

        BigDecimal merchantContribute = null;
        if (applyRefundFee != null && refundFee != null) {
            // The merchant share is the applied amount less what was actually refunded, e.g. 50.00
            // - 48.00 = 2.00; the platform entry below needs this value.
            merchantContribute = applyRefundFee.subtract(refundFee);
            FundBill fundBill = new FundBill();
            fundBill.setFundBillType(FundBillType.MERCHANT_CONTRIBUTE.getName());
            fundBill.setTotalFee(merchantContribute);
            fundBill.setIsSettlement(IsSettlement.N.getName());
            fundBills.add(fundBill);
        }

        if (refundCouponFee != null && merchantContribute != null) {
            FundBill fundBill = new FundBill();
            fundBill.setFundBillType(FundBillType.PAY_CONTRIBUTE.getName());
            // The platform share is the coupon refund less the merchant share: 5.00 - 2.00 = 3.00.
            fundBill.setTotalFee(refundCouponFee.subtract(merchantContribute));
            fundBill.setIsSettlement(IsSettlement.Y.getName());
            fundBills.add(fundBill);
        }

        return fundBills;

    }

}
