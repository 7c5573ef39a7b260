/*
 * Supplies a Feign interceptor that copies the MDC request number into a request-no header on
 * outgoing calls, so downstream services can log under the number AccessLog set. Jaeger tracing is
 * switched on through the annotation.
 */
package com.brivitra.qrcodepay.base.web;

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

    @Bean
    public RequestInterceptor headerInterceptor(){
        return  requestTemplate -> {
            ServletRequestAttributes  sra  = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
            // The header is added only when a request is bound to the thread and the MDC value is
            // not blank; otherwise the call goes out without it.
            if (sra != null) {
                HttpServletRequest request = sra.getRequest();
                if (request != null) {
                    String requestNo = MDC.get("requestNO");
                    if (!StringUtils.isBlank(requestNo)) {
                        requestTemplate.header("request-no", requestNo);
                    }
                }
            }
        };
    }
}
