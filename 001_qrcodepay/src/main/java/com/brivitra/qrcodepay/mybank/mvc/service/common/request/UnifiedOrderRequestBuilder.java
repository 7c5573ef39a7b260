/*
 * Builds a pre-order payment request with the C2B pay type. The command supplies the order number,
 * amount, channel, attach info, description, device IP, sub app id and payer id. Configured state
 * supplies the app id, merchant number and callback URL. The merchant's prepayment flag selects
 * T+0 when it equals 1 and T+1 otherwise.
 */
package com.brivitra.qrcodepay.mybank.mvc.service.common.request;

import com.brivitra.polypay.mybank.request.MybankCommonPayOrderRequest;
import com.brivitra.qrcodepay.mvc.service.command.UnifiedOrderCommand;
import com.brivitra.qrcodepay.mybank.mvc.dao.defaultdatabase.model.AutoSignMyBankMerchant;

/**
 * 网商银行预下单请求参数构建者
 */
public class UnifiedOrderRequestBuilder
        extends AbstractRequestBuilder<MybankCommonPayOrderRequest, UnifiedOrderCommand> {

    private static final String PAY_CHANNEL = "MY_BANK";
    private static final String PAY_TYPE = "C2B";
    private static final String DEFAULT_CURRENCY = "CNY";

    @Override
    protected MybankCommonPayOrderRequest doBuild(UnifiedOrderCommand command) {
        AutoSignMyBankMerchant autoSignMyBankMerchant = getSignMyBankMerchant();
        // The base class treats the callback URL as optional. If callbackUrl() was not called
        // before build, this value is null and the request is sent with a null callback.
        String callbackUrl = getCallbackUrl();

        MybankCommonPayOrderRequest request = new MybankCommonPayOrderRequest();
        request.setAppId(getAppId());
        request.setMerchantNum(autoSignMyBankMerchant.getMerchantNum());
        request.setOutOrderNum(command.getTransactionNumber());
        request.setTxnAmt(command.getTransactionFee().toString());
        request.setPayChannel(PAY_CHANNEL);
        request.setPayType(PAY_TYPE);
        // Only WX and ALI map to a channel code. Any other channel throws IllegalArgumentException
        // before the request is returned.
        request.setSubPayChannel(ConvertUtils.getMyBankPayChannel(command.getPayChannelType()));
        request.setCurrency(DEFAULT_CURRENCY);
        request.setAttachInfo(command.getAttach());
        request.setOrderDesc(command.getBody());
        request.setDeviceIp(command.getSpbillCreateIp());
        request.setSettleType(ConvertUtils.getSettleType(autoSignMyBankMerchant.getSupportPrepayment()));
        request.setCallbackUrl(callbackUrl);
        // Sub app id is the service's WeChat official account, set on the command; the open id is the payer id.
        request.setSubAppid(command.getSubAppid());
        request.setOpenId(command.getPayerId());
        request.setNonceStr(ConvertUtils.getNonceStr());
        return request;
    }
}
