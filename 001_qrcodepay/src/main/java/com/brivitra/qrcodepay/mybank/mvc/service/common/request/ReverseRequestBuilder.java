/*
 * Builds an order cancel request. It carries only the app id, the merchant number, the command's
 * trade number as the order number, and a fresh nonce.
 */
package com.brivitra.qrcodepay.mybank.mvc.service.common.request;

import com.brivitra.polypay.mybank.request.MybankOrderCancelRequest;
import com.brivitra.qrcodepay.mvc.service.command.ReverseCommand;
import com.brivitra.qrcodepay.mybank.mvc.dao.defaultdatabase.model.AutoSignMyBankMerchant;

public class ReverseRequestBuilder extends AbstractRequestBuilder<MybankOrderCancelRequest, ReverseCommand> {

    @Override
    protected MybankOrderCancelRequest doBuild(ReverseCommand command) {
        AutoSignMyBankMerchant autoSignMyBankMerchant = getSignMyBankMerchant();

        MybankOrderCancelRequest request = new MybankOrderCancelRequest();
        request.setAppId(getAppId());
        request.setMerchantNum(autoSignMyBankMerchant.getMerchantNum());
        // No outer transaction number is sent, so the order is identified only by its trade
        // number.
        request.setOrderNum(command.getTradeNumber());
        request.setNonceStr(ConvertUtils.getNonceStr());
        return request;
    }
}
