/*
 * Builds a payment request for a code the customer presents. The order number, amount, auth code,
 * description and device IP come from the command, and the app id and merchant number come from
 * configured state. The channel, the B2C pay type and the CNY currency are fixed.
 */
package com.brivitra.qrcodepay.mybank.mvc.service.common.request;

import com.brivitra.polypay.mybank.request.MybankCommonPayOrderRequest;
import com.brivitra.qrcodepay.mvc.service.command.MicropayCommand;
import com.brivitra.qrcodepay.mybank.mvc.dao.defaultdatabase.model.AutoSignMyBankMerchant;

public class MicropayRequestBuilder
        extends AbstractRequestBuilder<MybankCommonPayOrderRequest, MicropayCommand> {

    private static final String PAY_CHANNEL = "MY_BANK";
    private static final String PAY_TYPE = "B2C";
    private static final String DEFAULT_CURRENCY = "CNY";

    @Override
    protected MybankCommonPayOrderRequest doBuild(MicropayCommand command) {
        AutoSignMyBankMerchant autoSignMyBankMerchant = getSignMyBankMerchant();

        MybankCommonPayOrderRequest request = new MybankCommonPayOrderRequest();
        request.setAppId(getAppId());
        request.setMerchantNum(autoSignMyBankMerchant.getMerchantNum());
        request.setOutOrderNum(command.getTransactionNumber());
        request.setTxnAmt(command.getTransactionFee().toString());
        request.setCurrency(DEFAULT_CURRENCY);
        request.setAuthCode(command.getAuthCode());
        request.setPayChannel(PAY_CHANNEL);
        request.setPayType(PAY_TYPE);
        // Throws for any channel other than WX or ALI, so an unsupported channel fails while the
        // request is being built.
        request.setSubPayChannel(ConvertUtils.getMyBankPayChannel(command.getPayChannelType()));
        request.setOrderDesc(command.getBody());
        request.setDeviceIp(command.getSpbillCreateIp());
        // The merchant's prepayment flag picks the settlement type: 1 gives T+0, and anything
        // else, including null, gives T+1.
        request.setSettleType(ConvertUtils.getSettleType(autoSignMyBankMerchant.getSupportPrepayment()));
        request.setNonceStr(ConvertUtils.getNonceStr());
        return request;
    }
}
