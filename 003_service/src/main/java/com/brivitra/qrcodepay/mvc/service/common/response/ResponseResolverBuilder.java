/*
 * Fluent configuration for a response resolver: each method sets one check or value source and
 * returns the builder, and build ends the chain. Two predicates are required, the non-business and
 * business failure tests. The category predicates are optional and are consulted only after the
 * business test matches. Codes and messages can be given directly or as names of response fields
 * to read.
 */
package com.brivitra.qrcodepay.mvc.service.common.response;

import java.util.function.Function;
import java.util.function.Predicate;

public interface ResponseResolverBuilder<TResponse> {

    ResponseResolverBuilder<TResponse> configNonBusinessException(Predicate<TResponse> predicate);

    ResponseResolverBuilder<TResponse> configBusinessException(Predicate<TResponse> predicate);

    /**
     * A code given directly is used as is; the matching field-name setting is consulted only when
     * this value is blank.
     */
    ResponseResolverBuilder<TResponse> configResultCode(String resultCode);

    ResponseResolverBuilder<TResponse> configResultCodeFieldName(String resultCodeFieldName);

    ResponseResolverBuilder<TResponse> configErrorCode(String errorCode);

    ResponseResolverBuilder<TResponse> configErrorCodeFieldName(String errorCodeFieldName);

    ResponseResolverBuilder<TResponse> configErrorMessage(String errorMessage);

    ResponseResolverBuilder<TResponse> configErrorMessageFieldName(String errorMessageFieldName);

    ResponseResolverBuilder<TResponse> configNeedQueryException(Predicate<TResponse> predicate);

    ResponseResolverBuilder<TResponse> configNeedOrderAgainException(Predicate<TResponse> predicate);

    ResponseResolverBuilder<TResponse> configPaidException(Predicate<TResponse> predicate);

    ResponseResolverBuilder<TResponse> configUserException(Predicate<TResponse> predicate);

    ResponseResolverBuilder<TResponse> configMerchantException(Predicate<TResponse> predicate);

    ResponseResolverBuilder<TResponse> configSystemException(Predicate<TResponse> predicate);

    ResponseResolverBuilder<TResponse> configNeedOrderReverseException(Predicate<TResponse> predicate);

    /**
     * Raw Function; whether its input is the response or a command holder depends on the
     * implementation.
     */
    ResponseResolverBuilder<TResponse> configToDtoFunction(Function toDtoFunction);

    /**
     * 设置完后调用此方法，校验必需的Predicate已设置，并返回ResponseResolver。
     */
    ResponseResolver<TResponse> build();
}
