/*
 * Looks up the descriptive text for a payment error in the pay_exception resource bundle, keyed by
 * the combined code from PayExceptionFactory. MessageHolder only stores the two enums, and the
 * bundle is read on every call to getOriginalMessage. MessageHolder also reports whether the
 * reason takes a caller-supplied detail.
 */
package com.brivitra.qrcodepay.mvc.service.exception;

import java.util.ResourceBundle;

import org.springframework.util.Assert;

/**
 * 支付异常错误信息类
 *
 */
final class PayExceptionMessage {

    private static final String RESOURCE_FILE = "pay_exception";

    public static MessageHolder getMessage(PayExceptionType payExceptionType,
                                           PayExceptionCodeType payExceptionCodeType) {

        return new MessageHolder(payExceptionType, payExceptionCodeType);
    }

    static final class MessageHolder {

        private final PayExceptionType payExceptionType;
        private final PayExceptionCodeType payExceptionCodeType;

        MessageHolder(PayExceptionType payExceptionType, PayExceptionCodeType payExceptionCodeType) {

            this.payExceptionType = payExceptionType;
            this.payExceptionCodeType = payExceptionCodeType;
        }

        /**
         * @return 获取原始的错误描述定义
         */
        public String getOriginalMessage() {

            String code = PayExceptionFactory.buildExceptionCode(payExceptionType, payExceptionCodeType);
            // getBundle throws MissingResourceException when no pay_exception bundle is found, and
            // this call sits outside the try.
            ResourceBundle resources = ResourceBundle.getBundle(RESOURCE_FILE);

            String message = null;
            try {
                // A missing key throws here; the exception is printed and message stays null, so
                // the assertion below raises an IllegalArgumentException that names the code.
                message = resources.getString(code);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Assert.notNull(message, "该异常码" + code + "未定义对应描述，请检查！！");
            return message;
        }

        /**
         * @return 是否需要上级异常信息
         */
        public boolean needSuperorMessage() {
            // The factory substitutes the caller's detail into the text only for these four
            // reasons.
            return payExceptionCodeType == PayExceptionCodeType.USER
                    || payExceptionCodeType == PayExceptionCodeType.MERCHANT
                    || payExceptionCodeType == PayExceptionCodeType.SYSTEM
                    || payExceptionCodeType == PayExceptionCodeType.UNKNOWN;
        }
    }

}
