/*
 * Wraps every method in the wxpay service impl packages so that a call made during a web request
 * writes begin and end entries to the ACCESS logger, with a request number kept in the MDC. The
 * number comes from the request-no header or, when that is blank, from the new AccessLogData. The
 * Feign interceptor in LogConfig copies it onto outgoing calls. With no request bound to the
 * thread, nothing is logged and the call simply proceeds.
 */
package com.brivitra.qrcodepay.base.log;

import com.brivitra.commons.log.AccessLogData;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Aspect
@Component
public class AccessLog {

    private static final Logger log = LoggerFactory.getLogger("ACCESS");

    @Around("execution(* com.brivitra.qrcodepay.wxpay.mvc.service.impl..*.*(..))")
    public Object doAround(ProceedingJoinPoint pjp) throws Throwable {
        // Null when no servlet request is bound to the current thread, for example on a background
        // thread.
        ServletRequestAttributes sra = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        // Set when this call runs inside another advised call, whose request number comes back at the end.
        String outerRequestNo = MDC.get("requestNO");
        AccessLogData accessLogData = null;
        if (sra != null) {
            HttpServletRequest request = sra.getRequest();
            accessLogData = new AccessLogData(request, null);
            String requestNo = request.getHeader("request-no");
            if (StringUtils.isBlank(requestNo)) {
                requestNo = accessLogData.getRequestNO();
            }
            MDC.put("requestNO", requestNo);
            accessLogData.execBegin(log);
        }
        Object result = null;
        try {
            result = pjp.proceed();
        } finally {
            if (accessLogData != null) {
                accessLogData.execEnd(result, log);
            }
            // The outermost call clears the whole MDC, not just requestNO, so pooled threads do not
            // carry values into the next request.
            if (outerRequestNo == null) {
                MDC.clear();
            } else {
                MDC.put("requestNO", outerRequestNo);
            }
        }
        return result;
    }

}
