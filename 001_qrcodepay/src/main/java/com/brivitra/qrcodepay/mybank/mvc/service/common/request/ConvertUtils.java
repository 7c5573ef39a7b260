/*
 * Static helpers shared by the request builders. They map a payment channel to its outgoing
 * channel code, pick a settlement type from a merchant flag, and generate the nonce string that
 * each request carries.
 */
package com.brivitra.qrcodepay.mybank.mvc.service.common.request;

import com.brivitra.qrcodepay.mvc.service.common.PayChannelType;

import java.util.Random;

public final class ConvertUtils {

    public static String getMyBankPayChannel(PayChannelType payChannelType) {
        if (payChannelType == null) {
            throw new IllegalArgumentException("payChannelType is null!");
        }
        String myBankPayChannelType;
        switch (payChannelType) {
            case WX:
                myBankPayChannelType = "WECHAT";
                break;
            case ALI:
                myBankPayChannelType = "ALIPAY";
                break;
            default:
                throw new IllegalArgumentException("不支持的支付渠道(payChannelType)，目前只支持微信和支付宝");
        }
        return myBankPayChannelType;
    }

    public static String getSettleType(Byte supportPrepayment) {
        // Only the value 1 selects T+0. Null, 0 or any other value falls back to T+1.
        if (supportPrepayment != null && supportPrepayment == 1) {
            return "T+0";
        }
        return "T+1";
    }

    public static String getNonceStr() {
        final Random random = new Random();
        final int randomLength = 24;
        StringBuilder builder = new StringBuilder();
        // Each of the 24 rounds appends exactly one character, so the result is always 24 long.
        // Branch 1 gives an uppercase letter (65 plus 0 to 25, so 2 gives 'C'), branch 2 gives one
        // digit, and branch 0 gives a lowercase letter counted from 97.
        for (int i = 0; i < randomLength; i++) {
            switch (random.nextInt(3)) {
                case 1:
                    long result = random.nextInt(26) + 65;
                    builder.append(String.valueOf((char) result));
                    break;
                case 2:
                    builder.append(random.nextInt(10));
                    break;
                default:
                    result = random.nextInt(26) + 97;
                    builder.append(String.valueOf((char) result));
                    break;
            }
        }
        return builder.toString();
    }
}
