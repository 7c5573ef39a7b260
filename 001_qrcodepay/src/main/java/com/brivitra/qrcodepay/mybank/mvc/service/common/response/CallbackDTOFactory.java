/*
 * Builds the common CallbackDTO from a bank order callback. The trade state is always set to
 * success, and the out order number and order number become the transaction and trade numbers. An
 * epoch-millisecond time string becomes a formatted pay time. The amount and coupon strings become
 * BigDecimals, which ConvertUtils turns into fund bills.
 */
package com.brivitra.qrcodepay.mybank.mvc.service.common.response;

import com.brivitra.polypay.mybank.request.MybankOrderCallbackRequest;
import com.brivitra.qrcodepay.mvc.service.common.TradeState;
import com.brivitra.qrcodepay.mvc.service.dto.CallbackDTO;
import com.brivitra.qrcodepay.mvc.service.dto.FundBill;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.lang3.StringUtils;

public final class CallbackDTOFactory {

    public static CallbackDTO createCallbackDTO(MybankOrderCallbackRequest request){
        if(request == null){
            throw new IllegalArgumentException("mybank callback request is null");
        }
        CallbackDTO callbackDTO = new CallbackDTO();

        callbackDTO.setTradeState(TradeState.SUCCESS.getName());
        callbackDTO.setTransactionNumber(request.getOutOrderNum());
        callbackDTO.setTradeNumber(request.getOrderNum());

        String txnTm = request.getTxnTm();
        // A non-numeric txnTm throws NumberFormatException, and a blank one leaves the pay time
        // unset.
        if(StringUtils.isNotBlank(txnTm)){
            callbackDTO.setPayTime(DateFormatUtils.format(new Date(Long.parseLong(txnTm)), "yyyy-MM-dd HH:mm:ss"));
        }

        BigDecimal totalFee = null;
        String txnAmt = request.getTxnAmt();
        if(StringUtils.isNotBlank(txnAmt)){
            // Parsing through double and then BigDecimal.valueOf keeps the shortest double form,
            // so "12.50" becomes 12.5. A blank amount leaves totalFee null, and getFundBills then
            // adds no buyer bill.
            totalFee = BigDecimal.valueOf(Double.parseDouble(txnAmt));
            callbackDTO.setTransactionFee(totalFee);
        }

        BigDecimal couponFee = null;
        String couponFeeStr = request.getCouponFee();
        if(StringUtils.isNotBlank(couponFeeStr)){
            couponFee = BigDecimal.valueOf(Double.parseDouble(couponFeeStr));
        }
        List<FundBill> fundBills = ConvertUtils.getFundBills(totalFee, couponFee);
        callbackDTO.setFundBillList(fundBills);

        return callbackDTO;
    }

}
