/*
 * Builds PayException instances. The code is the type's one-character code followed by the
 * reason's three-digit code. The message is the type's bracketed label followed by the text looked
 * up for that code. For user, merchant, system and unknown reasons, the caller's detail is
 * substituted into that text. The Throwable overload takes its cause's message, or a default text
 * when there is no cause, as that detail, and keeps the cause chained.
 */
package com.brivitra.qrcodepay.mvc.service.exception;

import java.util.regex.Matcher;

import org.apache.commons.lang3.StringUtils;

/**
 * 支付异常工厂类
 */
public final class PayExceptionFactory {

    private static final String DEFAULT_NON_SUP_EXCEPTION_MESSAGE = "调用过程出现错误，原因未知";

    /**
     * A regex matching the literal ${error_message} placeholder in bundle texts; escaping $ and {
     * stops them being read as an anchor or a quantifier.
     */
    private static final String REPLACE_STRING = "\\$\\{error_message}";

    public static PayException create(PayExceptionType payExceptionType, PayExceptionCodeType payExceptionCodeType) {
        // The cast selects the String overload, and with null detail the bundle text is used
        // unchanged.
        return create(payExceptionType, payExceptionCodeType, (String) null);
    }

    public static PayException create(PayExceptionType payExceptionType, PayExceptionCodeType payExceptionCodeType,
                                         Throwable throwable) {

        String code = buildExceptionCode(payExceptionType, payExceptionCodeType);

        String message = buildExceptionMessage(payExceptionType, payExceptionCodeType, throwable);

        if (throwable == null) {
            return new PayException(code, message);
        }

        return new PayException(code, message, throwable);
    }

    public static PayException create(PayExceptionType payExceptionType, PayExceptionCodeType payExceptionCodeType,
                                         String errorMessage) {

        String code = buildExceptionCode(payExceptionType, payExceptionCodeType);

        String message = buildExceptionMessage(payExceptionType, payExceptionCodeType, errorMessage);

        return new PayException(code, message);
    }

    /**
     * Package-visible because PayExceptionMessage uses the same code as its bundle key. Example:
     * PAY_FAILURE with SYSTEM gives "1" + "007" = "1007".
     */
    static String buildExceptionCode(PayExceptionType payExceptionType, PayExceptionCodeType payExceptionCodeType) {

        return new StringBuilder()
                .append(payExceptionType.code)
                .append(payExceptionCodeType.code)
                .toString();
    }

    private static String buildExceptionMessage(PayExceptionType payExceptionType, PayExceptionCodeType payExceptionCodeType,
                                                Throwable throwable) {

        // With no cause, the default unknown-reason text stands in as the detail.
        if (throwable == null) {
            return buildExceptionMessage(payExceptionType, payExceptionCodeType, DEFAULT_NON_SUP_EXCEPTION_MESSAGE);
        }

        // getMessage may return null, and then the placeholder stays in the text.
        return buildExceptionMessage(payExceptionType, payExceptionCodeType, throwable.getMessage());
    }

    private static String buildExceptionMessage(PayExceptionType payExceptionType, PayExceptionCodeType payExceptionCodeType,
                                                String errorMessage) {

        PayExceptionMessage.MessageHolder messageHolder = PayExceptionMessage.getMessage(payExceptionType, payExceptionCodeType);

        String orginalMessage = messageHolder.getOriginalMessage();

        StringBuilder builder = new StringBuilder();
        builder.append(payExceptionType.message);

        // 拼装异常错误信息
        String message = orginalMessage;
        // The placeholder is filled only for the four reasons that needSuperorMessage flags. Other
        // reasons keep the bundle text as it is, and a blank detail leaves the placeholder in
        // place.
        if (messageHolder.needSuperorMessage() && StringUtils.isNotBlank(orginalMessage)) {
            if (StringUtils.isNotBlank(errorMessage)) {
                // quoteReplacement stops a $ or backslash in the detail from being read as a group
                // reference.
                message = orginalMessage.replaceAll(REPLACE_STRING, Matcher.quoteReplacement(errorMessage));
            }
        }

        builder.append(message);
        return builder.toString();

    }

}
