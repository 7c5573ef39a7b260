/*
 * Builds a refund request. The trade number names the order, the refund transaction number names
 * this refund, and the refund fee's toString becomes the amount, alongside the reason and a fresh
 * nonce.
 */
package com.brivitra.qrcodepay.mybank.mvc.service.common.request;

import com.brivitra.polypay.mybank.request.MybankOrderRefundRequest;
import com.brivitra.qrcodepay.mvc.service.command.RefundCommand;
import com.brivitra.qrcodepay.mybank.mvc.dao.defaultdatabase.model.AutoSignMyBankMerchant;

public class RefundRequestBuilder extends AbstractRequestBuilder<MybankOrderRefundRequest, RefundCommand> {

    @Override
    protected MybankOrderRefundRequest doBuild(RefundCommand command) {
        AutoSignMyBankMerchant autoSignMyBankMerchant = getSignMyBankMerchant();

        MybankOrderRefundRequest request = new MybankOrderRefundRequest();
        request.setAppId(getAppId());
        request.setMerchantNum(autoSignMyBankMerchant.getMerchantNum());
        // The pairing is the same as in the refund query builder: the order number comes from the
        // trade number and the refund number from the refund transaction number. A refund and its
        // later query therefore name the same pair.
        request.setOrderNum(command.getTradeNumber());
        request.setOutRefundNum(command.getRefundTransactionNumber());
        request.setRefundAmt(command.getRefundFee().toString());
        request.setRefundReason(command.getRefundDesc());
        request.setNonceStr(ConvertUtils.getNonceStr());
        return request;
    }
}
