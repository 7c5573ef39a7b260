/*
 * Turns the promotion data reported by each payment channel into a flat list of FundBill rows
 * tagged by FundBillType. The Alipay, WeChat Pay and UnionPay inputs arrive as JSON lists, and
 * getFshowsFundBill takes separate amounts instead. Each public method first calls
 * getCommonFundBill with only the merchant's received amount to start the list, then appends one
 * row per recognised discount. It closes by calling getCommonFundBill again with the buyer's net
 * payment, so the settlement row normally comes first and the buyer-pay row last. The buyer's
 * payment starts at the order total, and each recorded discount is subtracted from it. Exceptions
 * are logged and turned into a null result.
 */
package com.brivitra.qrcodepay.mvc.service.common.util;

import com.alibaba.fastjson.JSON;
import com.brivitra.qrcodepay.mvc.service.common.FundBillType;
import com.brivitra.qrcodepay.mvc.service.common.UnionPayFundBillDTO;
import com.brivitra.qrcodepay.mvc.service.dto.FundBill;
import com.brivitra.qrcodepay.mvc.service.dto.FundBillListDTO;
import com.brivitra.qrcodepay.mvc.service.dto.PromotionDetailDTO;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * 优惠信息处理
 */
public class FundBillUtil {

    /**
     * Shared logger: each method logs its inputs at info level before parsing, and logs failures
     * at info level too.
     */
    private static final Logger log = LoggerFactory.getLogger(FundBillUtil.class);

    /**
     * 获取支付宝中优惠信息  --- 资金流水信息
     */
    public static List<FundBill> getAliFundBill(String fundBillStr, BigDecimal paidInAmount, BigDecimal transactionFee) {
        // The whole body sits in the try, so a malformed JSON string or a non-numeric amount makes
        // the method return null instead of throwing.
        try {
            log.info("支付宝优惠信息参数========>{}=====>商户实收{}=======>订单额度{}", fundBillStr, paidInAmount, transactionFee);
            // 资金流水
            List<FundBill> fundBills = getCommonFundBill(null, paidInAmount, null);
            //用户实付
            BigDecimal userRealPay = transactionFee;
            // A blank string skips parsing, leaving only the settlement row and a buyer-pay row
            // equal to transactionFee.
            if (StringUtils.isNotBlank(fundBillStr)) {
                List<FundBillListDTO> fundBillListDTOS = JSON.parseArray(fundBillStr, FundBillListDTO.class);
                if (!CollectionUtils.isEmpty(fundBillListDTOS)) {
                    for (FundBillListDTO billListDTO : fundBillListDTOS) {
                        // Entries without a channel are skipped before the switch, which would
                        // otherwise fail on a null string.
                        if (StringUtils.isBlank(billListDTO.getFundChannel())) {
                            continue;
                        }
                        FundBill userFullBill = new FundBill();
                        // Only the five listed channels count as discounts; the default branch's
                        // continue moves to the next entry, so any other channel adds no row and
                        // leaves the buyer's payment alone. Example: transactionFee 10.00 with one
                        // MCOUPON entry of amount "1.50" gives MERCHANT_CONTRIBUTE 1.50 and
                        // BUYER_PAY_AMOUNT 8.50.
                        switch (billListDTO.getFundChannel()) {
                            case "COUPON":
                            case "POINT":
                                userFullBill.setFundBillType(FundBillType.PAY_CONTRIBUTE);
                                break;
                            case "DISCOUNT":
                            case "MDISCOUNT":
                            case "MCOUPON":
                                userFullBill.setFundBillType(FundBillType.MERCHANT_CONTRIBUTE);
                                break;
                            default:
                                continue;
                        }
                        // Alipay amounts are used as given, with no cent-to-yuan division as in
                        // the other channels; a blank or non-numeric amount throws, and the call
                        // returns null.
                        BigDecimal couponFee = new BigDecimal(billListDTO.getAmount());
                        userRealPay = userRealPay.subtract(couponFee);
                        userFullBill.setTotalFee(couponFee);
                        fundBills.add(userFullBill);
                    }
                }
            }
            return getCommonFundBill(fundBills, null, userRealPay);
        } catch (Exception e) {
            log.info("支付宝优惠信息获取出错:{}", fundBillStr);
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 获取微信优惠信息 --- 资金流水信息
     */
    public static List<FundBill> getWxFundBill(String promotionDetail, BigDecimal paidInAmount, BigDecimal transactionFee) {
        try {
            log.info("微信优惠信息参数========>{}=====>三方返回商户实收字段{}=======>订单额度{}", promotionDetail, paidInAmount, transactionFee);
            //资金流水
            List<FundBill> fundBills = getCommonFundBill(null, paidInAmount, null);
            //存在优惠的情况下商户实收应该减去优惠金额
            BigDecimal wxPaidInAmount = BigDecimal.ZERO;
            // The derived settlement amount is used only when the channel reported none or zero,
            // and it starts at the order total. Otherwise it stays zero, so the subtraction in the
            // loop and the block after it are both skipped.
            if (Objects.isNull(paidInAmount) || BigDecimal.ZERO.compareTo(paidInAmount) == 0) {
                wxPaidInAmount = transactionFee;
            }
            //用户实付
            BigDecimal userRealPay = transactionFee;
            if (StringUtils.isNotBlank(promotionDetail)) {
                List<PromotionDetailDTO> promotionDetailDTOs = JSON.parseArray(promotionDetail, PromotionDetailDTO.class);
                if (!CollectionUtils.isEmpty(promotionDetailDTOs)) {
                    for (PromotionDetailDTO dto : promotionDetailDTOs) {
                        FundBill userFullBill = new FundBill();
                        // The three contribution checks run in order and each one overwrites the
                        // last. When several are non-blank and not "0", the other-contribute type
                        // wins over WeChat Pay, which wins over merchant; when none apply, no type
                        // is set here.
                        if (StringUtils.isNotBlank(dto.getMerchantContribute()) && !"0".equals(dto.getMerchantContribute())) {
                            userFullBill.setFundBillType(FundBillType.MERCHANT_CONTRIBUTE);
                        }
                        if (StringUtils.isNotBlank(dto.getWxpayContribute()) && !"0".equals(dto.getWxpayContribute())) {
                            userFullBill.setFundBillType(FundBillType.PAY_CONTRIBUTE);
                        }
                        if (StringUtils.isNotBlank(dto.getOtherContribute()) && !"0".equals(dto.getOtherContribute())) {
                            userFullBill.setFundBillType(FundBillType.OTHER_CONTRIBUTE);
                        }
                        // Only DISCOUNT promotions lower the derived settlement amount, while
                        // every promotion lowers the buyer's payment below. Example: paidInAmount
                        // null, transactionFee 10.00 and one DISCOUNT of "200" give 2.00, so
                        // settlement and buyer pay both become 8.00.
                        if ("DISCOUNT".equals(dto.getType())) {
                            // 单位为分
                            BigDecimal fee = new BigDecimal(dto.getAmount());
                            BigDecimal yuan = fee.divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
                            if (BigDecimal.ZERO.compareTo(wxPaidInAmount) != 0) {
                                wxPaidInAmount = wxPaidInAmount.subtract(yuan);
                            }
                        }
                        // 单位为分
                        BigDecimal fee = new BigDecimal(dto.getAmount());
                        // Converts cents to yuan with two decimals, rounding half up, so "199"
                        // becomes 1.99.
                        BigDecimal yuan = fee.divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
                        userFullBill.setTotalFee(yuan);
                        userRealPay = userRealPay.subtract(yuan);
                        fundBills.add(userFullBill);
                    }
                }
            }
            //微信的实际到账是微信的优惠之后的钱
            if (BigDecimal.ZERO.compareTo(wxPaidInAmount) != 0) {
                // the derived settlement amount takes the place of a reported zero one
                fundBills.removeIf(bill -> FundBillType.MERCHANT_SETTLEMENT_AMOUNT == bill.getFundBillType());
                // In this case the settlement row is appended after the discount rows rather than
                // first.
                fundBills = getCommonFundBill(fundBills, wxPaidInAmount, null);
            }
            return getCommonFundBill(fundBills, null, userRealPay);
        } catch (Exception e) {
            log.info("微信优惠信息获取出错:{}", promotionDetail);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取云闪付信息 --- 资金流水信息
     */
    public static List<FundBill> getUnionPayFundBill(String fundBillStr, BigDecimal paidInAmount, BigDecimal transactionFee) {
        try {
            log.info("云闪付优惠信息参数========>{}=====>商户实收{}=======>订单额度{}", fundBillStr, paidInAmount, transactionFee);
            // 资金流水
            List<FundBill> fundBills = getCommonFundBill(null, paidInAmount, null);
            //用户实付
            BigDecimal userRealPayAmount = transactionFee;
            if (StringUtils.isNotBlank(fundBillStr)) {
                List<UnionPayFundBillDTO> unionPayFundBillDTOS = JSON.parseArray(fundBillStr, UnionPayFundBillDTO.class);
                if (!CollectionUtils.isEmpty(unionPayFundBillDTOS)) {
                    // Every entry becomes one row, with none skipped; its type defaults to
                    // MERCHANT_CONTRIBUTE and switches to PAY_CONTRIBUTE only for the sponsor id
                    // checked below.
                    for (UnionPayFundBillDTO dto : unionPayFundBillDTOS) {
                        FundBill merchantBill = new FundBill();
                        // 单位为分
                        BigDecimal couponFee = new BigDecimal(dto.getOffstAmt()).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
                        merchantBill.setTotalFee(couponFee);
                        merchantBill.setFundBillType(FundBillType.MERCHANT_CONTRIBUTE);
                        //就是用的云闪付的优惠券时,spnsrId = 00010000
                        if ("00010000".equals(dto.getSpnsrId())) {
                            merchantBill.setFundBillType(FundBillType.PAY_CONTRIBUTE);
                        }
                        userRealPayAmount = userRealPayAmount.subtract(couponFee);
                        fundBills.add(merchantBill);
                    }
                }
            }
            return getCommonFundBill(fundBills, null, userRealPayAmount);
        } catch (Exception e) {
            log.info("云闪付优惠信息获取出错:{}", fundBillStr);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 首展支付获取资金流水
     */
    public static List<FundBill> getFshowsFundBill(BigDecimal discountMoney, BigDecimal cashCouponFee, BigDecimal noCashCouPonFee, BigDecimal paidInAmount, BigDecimal userRealPay, BigDecimal transactionFee) {
        try {
            log.info("首展优惠信息参数========>折扣{}=====>预充值{}=======>免充值{}===>用户实付{}====>商户实收{}====>订单总额{}", discountMoney, cashCouponFee, noCashCouPonFee, userRealPay, paidInAmount, transactionFee);
            List<FundBill> fundBills = getCommonFundBill(null, paidInAmount, null);
            //平台给商户的费用
            BigDecimal payFee = transactionFee.subtract(userRealPay);

            //平台优惠的费用
            payFee = getFreeCouponFund(discountMoney, fundBills, payFee);
            // The three amounts are each recorded as a merchant contribution and taken out of the
            // gap, in this order.
            payFee = getFreeCouponFund(cashCouponFee, fundBills, payFee);
            payFee = getFreeCouponFund(noCashCouPonFee, fundBills, payFee);


            //平台这种优惠剩余的费用应该是给商户的优惠
            if (Objects.nonNull(payFee) && BigDecimal.ZERO.compareTo(payFee) != 0) {
                FundBill merchantBill = new FundBill();
                merchantBill.setFundBillType(FundBillType.PAY_CONTRIBUTE);
                merchantBill.setTotalFee(payFee);
                fundBills.add(merchantBill);
            }

            return getCommonFundBill(fundBills, null, userRealPay);
        } catch (Exception e) {
            log.info("首展优惠信息获取出错");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Records no discounts: fundBillStr is only logged, and transactionFee itself becomes the
     * buyer-pay row after the settlement row.
     */
    public static List<FundBill> getDefaultFundBill(String fundBillStr, BigDecimal paidInAmount, BigDecimal transactionFee){
        try {
            log.info("支付宝优惠信息参数========>{}=====>商户实收{}=======>订单额度{}", fundBillStr, paidInAmount, transactionFee);
            return getCommonFundBill(null,paidInAmount, transactionFee);
        } catch (Exception e) {
            log.info("默认优惠信息获取出错:{}", fundBillStr);
            e.printStackTrace();
            return null;
        }
    }




    /**
     * Appends a MERCHANT_CONTRIBUTE row for a non-null, non-zero amount and returns payFee reduced
     * by it. For null or zero it adds nothing and returns payFee unchanged; the caller's list is
     * changed in place.
     */
    private static BigDecimal getFreeCouponFund(BigDecimal discountMoney, List<FundBill> fundBills, BigDecimal payFee) {
        //商户给到的优惠费用是折扣
        if (Objects.nonNull(discountMoney) && BigDecimal.ZERO.compareTo(discountMoney) != 0) {
            payFee = payFee.subtract(discountMoney);
            FundBill merchantBill = new FundBill();
            merchantBill.setFundBillType(FundBillType.MERCHANT_CONTRIBUTE);
            merchantBill.setTotalFee(discountMoney);
            fundBills.add(merchantBill);
        }
        return payFee;
    }

    /**
     * 特殊处理
     * 如果订单中需要区分商户实收字段和实际支付字段则需传入 paidInAmount 用于记录商户实际到账金额
     * 否则应传入 userRealPay 记录订单实际付款 用户实际支付金额
     */
    private static List<FundBill> getCommonFundBill(List<FundBill> fundBills, BigDecimal paidInAmount, BigDecimal userPayAmount) {
        // Callers start a list by passing null. Otherwise the given list is appended to and
        // returned as the same object.
        if (Objects.isNull(fundBills)) {
            fundBills = new ArrayList<FundBill>();
        }
        // When both amounts are given, as in getDefaultFundBill, the settlement row goes before
        // the buyer-pay row; a null amount adds no row.
        if (Objects.nonNull(paidInAmount)) {
            FundBill bill = new FundBill();
            bill.setFundBillType(FundBillType.MERCHANT_SETTLEMENT_AMOUNT);
            bill.setTotalFee(paidInAmount);
            fundBills.add(bill);
        }
        if (Objects.nonNull(userPayAmount)) {
            FundBill bill = new FundBill();
            bill.setFundBillType(FundBillType.BUYER_PAY_AMOUNT);
            bill.setTotalFee(userPayAmount);
            fundBills.add(bill);
        }
        return fundBills;
    }
}
