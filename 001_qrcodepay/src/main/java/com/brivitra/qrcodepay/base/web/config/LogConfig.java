/*
 * Turns on Jaeger tracing and registers a Feign interceptor that copies the current request number
 * onto outgoing calls as the request-no header. The number comes from the MDC key that AccessLog
 * sets, so calls carry it when they are made on a request thread while that key is set.
 */
package com.brivitra.qrcodepay.base.web.config;

import com.brivitra.microservice.jaeger.EnableJaeger;

import feign.RequestInterceptor;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.MDC;
import org.springframework.context.annotation.Bean;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@EnableJaeger
public class LogConfig {

    /**
     * 将当前请求的 request-no 传递给下游 feign 调用.
     */
    @Bean
    public RequestInterceptor headerInterceptor() {
        return requestTemplate -> {
            ServletRequestAttributes sra = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
            if (sra != null) {
                HttpServletRequest request = sra.getRequest();
                if (request != null) {
                    // The header value is read from the MDC, not from the incoming request; the
                    // request is only checked for presence.
                    String requestNo = MDC.get("requestNO");
                    if (!StringUtils.isBlank(requestNo)) {
                        requestTemplate.header("request-no", requestNo);
                    }
                }
            }
        };
    }
}
