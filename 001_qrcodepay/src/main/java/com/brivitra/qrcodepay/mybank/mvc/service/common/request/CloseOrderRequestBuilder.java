/*
 * Builds a close-order request. The app id and merchant number come from configured state, the
 * order number comes from the command's transaction number, and a fresh random nonce is added.
 */
package com.brivitra.qrcodepay.mybank.mvc.service.common.request;

import com.brivitra.polypay.mybank.request.MybankOrderCloseRequest;
import com.brivitra.qrcodepay.mvc.service.command.CloseOrderCommand;
import com.brivitra.qrcodepay.mybank.mvc.dao.defaultdatabase.model.AutoSignMyBankMerchant;

public class CloseOrderRequestBuilder
        extends AbstractRequestBuilder<MybankOrderCloseRequest, CloseOrderCommand> {

    @Override
    protected MybankOrderCloseRequest doBuild(CloseOrderCommand command) {
        AutoSignMyBankMerchant autoSignMyBankMerchant = getSignMyBankMerchant();

        MybankOrderCloseRequest request = new MybankOrderCloseRequest();
        request.setAppId(getAppId());
        request.setMerchantNum(autoSignMyBankMerchant.getMerchantNum());
        // The transaction number is used as the order number, while the reverse builder puts the
        // trade number in that field.
        request.setOrderNum(command.getTransactionNumber());
        request.setNonceStr(ConvertUtils.getNonceStr());
        return request;
    }
}
