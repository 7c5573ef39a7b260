/*
 * Builds an order query request. It names the order twice, by the command's transaction number as
 * the outer order number and by its trade number, and adds the app id, merchant number and a
 * nonce.
 */
package com.brivitra.qrcodepay.mybank.mvc.service.common.request;

import com.brivitra.polypay.mybank.request.MybankOrderQueryRequest;
import com.brivitra.qrcodepay.mvc.service.command.RefreshCommand;
import com.brivitra.qrcodepay.mybank.mvc.dao.defaultdatabase.model.AutoSignMyBankMerchant;

public class RefreshRequestBuilder
        extends AbstractRequestBuilder<MybankOrderQueryRequest, RefreshCommand> {

    @Override
    protected MybankOrderQueryRequest doBuild(RefreshCommand command) {
        AutoSignMyBankMerchant autoSignMyBankMerchant = getSignMyBankMerchant();

        MybankOrderQueryRequest request = new MybankOrderQueryRequest();
        request.setAppId(getAppId());
        request.setMerchantNum(autoSignMyBankMerchant.getMerchantNum());
        request.setOutOrderNum(command.getTransactionNumber());
        request.setOrderNum(command.getTradeNumber());
        // A new nonce is generated on every build, so two builds of the same command differ in
        // this field.
        request.setNonceStr(ConvertUtils.getNonceStr());
        return request;
    }
}
