/*
 * Payment channels, each pairing a numeric code with a display label; getByCode turns a stored
 * code back into its constant.
 */
package com.brivitra.qrcodepay.mvc.service.common;

import com.brivitra.qrcodepay.mvc.service.exception.PayExceptionCodeType;
import com.brivitra.qrcodepay.mvc.service.exception.PayExceptionFactory;
import com.brivitra.qrcodepay.mvc.service.exception.PayExceptionType;

public enum PayChannelType {

    WX(0, "微信"),
    ALI(1, "支付宝"),
    BANKCARD(2, "银行卡"),
    BEST(3, "翼支付"),
    /**
     * Codes are not contiguous: no constant uses 4, so getByCode(4) falls through to the
     * exception.
     */
    UNIONPAY(5, "银联二维码");

    private int code;
    private String message;


    PayChannelType(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Scans values() in declaration order and returns the first code match; an unknown code throws
     * a PAY_FAILURE exception of SYSTEM kind instead of returning null.
     */
    public static PayChannelType getByCode(int code) {
        for (PayChannelType payChannelType : PayChannelType.values()) {
            if (payChannelType.code == code) {
                return payChannelType;
            }
        }
        throw PayExceptionFactory.create(PayExceptionType.PAY_FAILURE, PayExceptionCodeType.SYSTEM, "退款状态获取异常");
    }
}
