/*
 * Builds a refund query request from the command's refund transaction number and trade number. It
 * adds the configured app id, the merchant number and a fresh nonce.
 */
package com.brivitra.qrcodepay.mybank.mvc.service.common.request;

import com.brivitra.polypay.mybank.request.MybankOrderRefundQueryRequest;
import com.brivitra.qrcodepay.mvc.service.command.RefundRefreshCommand;
import com.brivitra.qrcodepay.mybank.mvc.dao.defaultdatabase.model.AutoSignMyBankMerchant;

public class RefundRefreshRequestBuilder
        extends AbstractRequestBuilder<MybankOrderRefundQueryRequest, RefundRefreshCommand> {

    @Override
    protected MybankOrderRefundQueryRequest doBuild(RefundRefreshCommand command) {
        AutoSignMyBankMerchant autoSignMyBankMerchant = getSignMyBankMerchant();

        MybankOrderRefundQueryRequest request = new MybankOrderRefundQueryRequest();
        request.setAppId(getAppId());
        request.setMerchantNum(autoSignMyBankMerchant.getMerchantNum());
        // The refund is identified by its own refund number, while the order number field takes
        // the command's trade number.
        request.setOutRefundNum(command.getRefundTransactionNumber());
        request.setOrderNum(command.getTradeNumber());
        request.setNonceStr(ConvertUtils.getNonceStr());
        return request;
    }
}
