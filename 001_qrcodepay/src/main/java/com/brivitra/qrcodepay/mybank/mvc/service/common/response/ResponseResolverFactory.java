/*
 * Assembles a ResponseResolver for one command and its bank response. It registers each
 * ExceptionPredicate test on a CommandResponseResolver builder, together with the error field
 * names and an optional DTO converter.
 */
package com.brivitra.qrcodepay.mybank.mvc.service.common.response;

import com.brivitra.polypay.GenerateResponse;
import com.brivitra.qrcodepay.mvc.service.common.response.CommandResponseResolver;
import com.brivitra.qrcodepay.mvc.service.common.response.ResponseResolver;
import com.brivitra.qrcodepay.mvc.service.common.response.ResponseResolverBuilder;
import com.brivitra.qrcodepay.mvc.service.exception.PayExceptionType;

import java.util.function.Function;

public final class ResponseResolverFactory {

    /**
     * 创建ResponseResolver实例
     */
    public static <TCommand,TResponse extends GenerateResponse> ResponseResolver<TResponse> create(TCommand command, TResponse response, PayExceptionType payExceptionType){
        // Same as the four-argument form, with toDtoFunction passed as null.
        return create(command, response, payExceptionType, null);
    }

    /**
     * 创建ResponseResolver实例
     */
    public static <TCommand,TResponse extends GenerateResponse> ResponseResolver<TResponse> create(TCommand command, TResponse response, PayExceptionType payExceptionType, Function toDtoFunction){
        // toDtoFunction is a raw Function, so nothing checks at compile time that it accepts what
        // the resolver passes it or returns the expected DTO.
        ResponseResolverBuilder responseResolverBuilder = new CommandResponseResolver<>(command, response, payExceptionType);
        // Each exception category gets its ExceptionPredicate test. The error code and message
        // field names are plain strings, so renaming those response properties would not be caught
        // by the compiler.
        responseResolverBuilder.configNonBusinessException(ExceptionPredicate::existNonBusinessPredicate)
                               .configBusinessException(ExceptionPredicate::existBusinessPredicate)
                               .configNeedQueryException(ExceptionPredicate::existNeedQueryExceptionPredicate)
                               .configNeedOrderAgainException(ExceptionPredicate::existNeedOrderAgainExceptionPredicate)
                               .configPaidException(ExceptionPredicate::existPaidExceptionPredicate)
                               .configUserException(ExceptionPredicate::existUserExceptionPredicate)
                               .configMerchantException(ExceptionPredicate::existMerchantExceptionPredicate)
                               .configSystemException(ExceptionPredicate::existSystemExceptionPredicate)
                               .configErrorCodeFieldName("errorCode")
                .configErrorMessageFieldName("errorMsg")
                .configToDtoFunction(toDtoFunction);
        return responseResolverBuilder.build();
    }

}
