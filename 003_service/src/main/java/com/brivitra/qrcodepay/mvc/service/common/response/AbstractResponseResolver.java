/*
 * Checks a payment-interface response against caller-supplied predicates and turns it into a DTO
 * or a typed PayException. Callers configure it fluently through the builder methods, call build,
 * then call toDTO or toVoid. Both run check first, which tests for a null response, then a
 * non-business failure, then a business failure; each failing test logs and throws. The error code
 * and message come from explicit values or, when those are blank, from named fields read
 * reflectively off the response and kept on the instance. Subclasses supply only the conversion,
 * in doToDTO.
 */
package com.brivitra.qrcodepay.mvc.service.common.response;

import com.brivitra.qrcodepay.mvc.service.exception.PayException;
import com.brivitra.qrcodepay.mvc.service.exception.PayExceptionCodeType;
import com.brivitra.qrcodepay.mvc.service.exception.PayExceptionFactory;
import com.brivitra.qrcodepay.mvc.service.exception.PayExceptionType;

import java.lang.reflect.Field;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;
import org.springframework.util.ReflectionUtils;

/**
 * Acts as both builder and resolver: build returns this same instance, so configuration and
 * resolution share every field below.
 */
public abstract class AbstractResponseResolver<TResponse>
        implements ResponseResolver<TResponse>, ResponseResolverBuilder<TResponse> {

    private static final Logger log = LoggerFactory.getLogger(AbstractResponseResolver.class);

    private final TResponse response;
    private final PayExceptionType payExceptionType;

    /**
     * Raw Function set through configToDtoFunction; when it is null, the subclasses shown fall
     * back to copying bean properties. What it receives depends on the subclass.
     */
    protected Function toDtoFunction;

    /**
     * Required: checkNonBusinessException and build both reject null through Spring Assert, which
     * throws IllegalArgumentException.
     */
    private Predicate nonBusinessExceptionPredicate;
    /**
     * A non-blank configured value suppresses the reflective read of resultCodeFieldName; a blank
     * one lets that read fill it.
     */
    private String resultCode;
    private String resultCodeFieldName;

    /**
     * Required in the same way as the non-business predicate.
     */
    private Predicate businessExceptionPredicate;
    /**
     * errCode and errMessage follow the same rule as resultCode: a non-blank configured value
     * beats the field named by the matching field-name setting.
     */
    private String errCode;
    private String errCodeFieldName;
    private String errMessage;
    private String errMessageFieldName;

    /**
     * The optional category predicates default to always-false, so an unconfigured category never
     * matches and a business failure then falls through to UNKNOWN.
     */
    private Predicate needQueryExceptionPredicate = o -> false;
    private Predicate needOrderAgainExceptionPredicate = o -> false;
    private Predicate paidPredicate = o -> false;
    private Predicate userPredicate = o -> false;
    private Predicate merchantPredicate = o -> false;
    private Predicate systemPredicate = o -> false;
    private Predicate needOrderReverseExceptionPredicate = o -> false;

    public AbstractResponseResolver(TResponse response, PayExceptionType payExceptionType) {
        this.response = response;
        this.payExceptionType = payExceptionType;
    }


    /**
     * Order matters: the null check must run first because the later steps call
     * response.getClass() and pass response to the predicates.
     */
    protected void check() {
        checkNullResponseException();
        checkNonBusinessException();
        checkBusiness();
    }

    protected void checkNullResponseException() {
        if (response == null) {
            throwPayException(payExceptionType, PayExceptionCodeType.NULL);
        }
    }

    protected void checkNonBusinessException() {
        // Reads only when no value was configured and a field name was given. The value read is
        // stored in the field, so a repeated toDTO or toVoid reuses it instead of reading again.
        if (StringUtils.isBlank(resultCode) && StringUtils.isNotBlank(resultCodeFieldName)) {
            // findField also searches superclasses and returns null when nothing matches, which
            // leaves resultCode unset.
            Field field = ReflectionUtils.findField(response.getClass(), resultCodeFieldName);
            if (field != null) {
                try {
                    field.setAccessible(true);
                    // The field must hold a String; otherwise the cast throws ClassCastException
                    // out of check.
                    resultCode = (String) field.get(response);
                } catch (IllegalAccessException ignored) {
                }
            }
        }

        // Checked here as well as in build, so a resolver used without calling build still fails
        // with this message.
        Assert.notNull(nonBusinessExceptionPredicate, "请设置请求失败判断");
        if (nonBusinessExceptionPredicate.test(response)) {
            throwPayException(payExceptionType, PayExceptionCodeType.NON_BUSINESS);
        }
    }

    protected void checkBusiness() {
        // Same pattern as the result code. For example, with errCode left blank and
        // errCodeFieldName "errCode", the response's errCode field is read; a non-blank configured
        // errCode wins and the field is not read.
        if (StringUtils.isBlank(errCode) && StringUtils.isNotBlank(errCodeFieldName)) {
            Field field = ReflectionUtils.findField(response.getClass(), errCodeFieldName);
            if (field != null) {
                try {
                    field.setAccessible(true);
                    errCode = (String) field.get(response);
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        if (StringUtils.isBlank(errMessage) && StringUtils.isNotBlank(errMessageFieldName)) {
            Field field = ReflectionUtils.findField(response.getClass(), errMessageFieldName);
            if (field != null) {
                field.setAccessible(true);
                try {
                    errMessage = (String) field.get(response);
                } catch (IllegalAccessException ignored) {
                }
            }
        }

        Assert.notNull(businessExceptionPredicate, "请设置业务类异常的Predicate");
        // Each category check throws on a match, so the first matching predicate in this order
        // decides the code: need-query, order-again, paid, user, merchant, order-reverse, then
        // system. For example, a response matching both the paid and user predicates yields PAID.
        // If none match, UNKNOWN is thrown.
        if (businessExceptionPredicate.test(response)) {
            checkNeedQuery(errCode, errMessage);
            checkNeedOrderAgain(errCode, errMessage);
            checkPaid(errCode, errMessage);
            checkUser(errCode, errMessage);
            checkMerchant(errCode, errMessage);
            checkNeedOrderReverse(errCode, errMessage);
            checkSystem(errCode, errMessage);
            throwPayException(payExceptionType, PayExceptionCodeType.UNKNOWN, errCode, errMessage);
        }
    }

    protected void checkNeedQuery(String errCode, String errMessage) {
        if (needQueryExceptionPredicate.test(response)) {
            throwPayException(payExceptionType, PayExceptionCodeType.NEED_QUERY, errCode, errMessage);
        }
    }

    protected void checkNeedOrderAgain(String errCode, String errMessage) {
        if (needOrderAgainExceptionPredicate.test(response)) {
            throwPayException(payExceptionType, PayExceptionCodeType.NEED_ORDER_AGAIN, errCode, errMessage);
        }
    }

    protected void checkPaid(String errCode, String errMessage) {
        if (paidPredicate.test(response)) {
            throwPayException(payExceptionType, PayExceptionCodeType.PAID, errCode, errMessage);
        }
    }

    protected void checkUser(String errCode, String errMessage) {
        if (userPredicate.test(response)) {
            throwPayException(payExceptionType, PayExceptionCodeType.USER, errCode, errMessage);
        }
    }

    protected void checkMerchant(String errCode, String errMessage) {
        if (merchantPredicate.test(response)) {
            throwPayException(payExceptionType, PayExceptionCodeType.MERCHANT, errCode, errMessage);
        }
    }

    protected void checkSystem(String errCode, String errMessage) {
        if (systemPredicate.test(response)) {
            throwPayException(payExceptionType, PayExceptionCodeType.SYSTEM, errCode, errMessage);
        }
    }

    protected void checkNeedOrderReverse(String errCode, String errMessage) {
        if (needOrderReverseExceptionPredicate.test(response)) {
            throwPayException(payExceptionType, PayExceptionCodeType.NEED_ORDER_REVERSE, errCode, errMessage);
        }
    }

    /**
     * Used for the null and non-business cases, where no response code or message is available.
     */
    private void throwPayException(PayExceptionType payExceptionType, PayExceptionCodeType payExceptionCodeType) {
        PayException exception = PayExceptionFactory.create(payExceptionType, payExceptionCodeType);
        log.error(exception.getMessage(), exception);
        throw exception;
    }

    /**
     * Only the message goes into the exception. The response code appears only in the logged text,
     * which is the exception message followed by the labelled code and message.
     */
    private void throwPayException(PayExceptionType payExceptionType, PayExceptionCodeType payExceptionCodeType, String responseCode, String responseMessage) {
        PayException exception = PayExceptionFactory.create(payExceptionType, payExceptionCodeType, responseMessage);
        StringBuilder builder = new StringBuilder();
        builder.append(exception.getMessage())
                .append("，返回错误码：").append(responseCode)
                .append("，返回错误信息：").append(responseMessage);
        log.error(builder.toString(), exception);
        throw exception;
    }

    /**
     * May return null; toDTO and toVoid reject that case in check.
     */
    @Override
    public TResponse getResponse() {
        return response;
    }

    @Override
    public <TDTO> TDTO toDTO(Class<TDTO> clazz) {
        // check throws on any failure, so doToDTO only sees a non-null response for which both
        // failure predicates were false.
        check();
        return doToDTO(clazz);
    }

    /**
     * Subclasses convert the already-checked response into an instance of clazz.
     */
    protected abstract <TDTO> TDTO doToDTO(Class<TDTO> clazz);

    @Override
    public void toVoid() {
        // Runs the same checks as toDTO, for calls whose response carries nothing to return.
        check();
    }

    @Override
    public ResponseResolverBuilder<TResponse> configNonBusinessException(Predicate<TResponse> predicate) {
        this.nonBusinessExceptionPredicate = predicate;
        return this;
    }

    @Override
    public ResponseResolverBuilder<TResponse> configBusinessException(Predicate<TResponse> predicate) {
        this.businessExceptionPredicate = predicate;
        return this;
    }

    @Override
    public ResponseResolverBuilder<TResponse> configResultCode(String resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    @Override
    public ResponseResolverBuilder<TResponse> configResultCodeFieldName(String resultCodeFieldName) {
        this.resultCodeFieldName = resultCodeFieldName;
        return this;
    }

    @Override
    public ResponseResolverBuilder<TResponse> configErrorCode(String errorCode) {
        this.errCode = errorCode;
        return this;
    }

    @Override
    public ResponseResolverBuilder<TResponse> configErrorCodeFieldName(String errorCodeFieldName) {
        this.errCodeFieldName = errorCodeFieldName;
        return this;
    }

    @Override
    public ResponseResolverBuilder<TResponse> configErrorMessage(String errorMessage) {
        this.errMessage = errorMessage;
        return this;
    }

    @Override
    public ResponseResolverBuilder<TResponse> configErrorMessageFieldName(String errorMessageFieldName) {
        this.errMessageFieldName = errorMessageFieldName;
        return this;
    }

    @Override
    public ResponseResolverBuilder<TResponse> configNeedQueryException(Predicate<TResponse> predicate) {
        this.needQueryExceptionPredicate = predicate;
        return this;
    }

    @Override
    public ResponseResolverBuilder<TResponse> configNeedOrderAgainException(Predicate<TResponse> predicate) {
        this.needOrderAgainExceptionPredicate = predicate;
        return this;
    }

    @Override
    public ResponseResolverBuilder<TResponse> configPaidException(Predicate<TResponse> predicate) {
        this.paidPredicate = predicate;
        return this;
    }

    @Override
    public ResponseResolverBuilder<TResponse> configUserException(Predicate<TResponse> predicate) {
        this.userPredicate = predicate;
        return this;
    }

    @Override
    public ResponseResolverBuilder<TResponse> configMerchantException(Predicate<TResponse> predicate) {
        this.merchantPredicate = predicate;
        return this;
    }

    @Override
    public ResponseResolverBuilder<TResponse> configSystemException(Predicate<TResponse> predicate) {
        this.systemPredicate = predicate;
        return this;
    }

    @Override
    public ResponseResolverBuilder<TResponse> configNeedOrderReverseException(Predicate<TResponse> predicate) {
        this.needOrderReverseExceptionPredicate = predicate;
        return this;
    }

    @Override
    public ResponseResolverBuilder<TResponse> configToDtoFunction(Function toDtoFunction) {
        this.toDtoFunction = toDtoFunction;
        return this;
    }

    @Override
    public ResponseResolver<TResponse> build() {
        Assert.notNull(nonBusinessExceptionPredicate, "请设置非业务类异常的Predicate");
        Assert.notNull(businessExceptionPredicate, "请设置业务类异常的Predicate");
        return this;
    }
}
