/*
 * Spring advice that turns any exception escaping a controller into a Result body with HTTP 200,
 * so clients read failures from the body rather than the status. BaseException subclasses,
 * including PayException, pass their code, message, cause and path through. Everything else is
 * logged as an error and reported with code -1 and the exception's own message.
 */
package com.brivitra.qrcodepay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.microservice.common.Result;
import com.brivitra.microservice.common.ResultUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 全局异常处理
 */
@RestControllerAdvice
public class PaymentExceptionHandler {

    private final static Logger log = LoggerFactory.getLogger(PaymentExceptionHandler.class);

    /**
     * No exception type is listed, so Spring takes Throwable from the parameter and this handler
     * catches everything.
     */
    @ExceptionHandler
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public Result exceptionHandle(Throwable throwable) {
            if (throwable == null) {
                return ResultUtils.error("-1", "未知异常");
            } else {
                throwable.printStackTrace();
            }
            if (throwable instanceof BaseException) {
                log.warn("支付服务异常统一处理", throwable);
                BaseException ex = (BaseException)throwable;
                return ResultUtils.error(ex.getCause(), ex.getPath(), ex.getErrCode(), ex.getErrMessage(), null);
            } else {
                log.error("未处理的异常情况", throwable);
                return ResultUtils.error("-1", throwable.getMessage());
            }

    }
}
