/*
 * Payment methods, each pairing a name string with a numeric code; getByCode turns a stored code
 * back into its constant.
 */
package com.brivitra.qrcodepay.mvc.service.common;

import com.brivitra.commons.exception.BaseException;

import java.util.Objects;

/**
 * @Description: 支付方式枚举
 */
public enum PaymentType {

    B2C("B2C", 1),
    C2B("C2B", 2),
    /**
     * For PREAUTH, FACEPAY and APPLETPAY the name string has an underscore, so getName() gives
     * PRE_AUTH where name() gives PREAUTH.
     */
    PREAUTH("PRE_AUTH", 5),
    FACEPAY("FACE_PAY", 9),
    APPLETPAY("APPLET_PAY", 10),
    APP("APP", 11);


    private String name;
    private int code;

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }


    PaymentType(String name, int code) {
        this.name = name;
        this.code = code;
    }

    /**
     * Codes skip 3, 4 and 6 to 8; getByCode(3) matches nothing and throws BaseException rather
     * than returning null.
     */
    public static PaymentType getByCode(final int payType) {
        for (PaymentType paymentType : values()) {
            if (Objects.equals(paymentType.code, payType)) {
                return paymentType;
            }
        }
        throw new BaseException("错误的支付方式");
    }


}
