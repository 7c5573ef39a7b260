/*
 * Wraps every method of classes under the mybank service impl package, and its subpackages, with
 * access logging keyed by a request number. When a servlet request is bound to the thread, it
 * takes the request-no header, or the number from AccessLogData if that header is blank. It puts
 * the number in the SLF4J MDC under requestNO and logs begin and end around the call. The Feign
 * interceptor in LogConfig reads that same MDC key.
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

/**
 * 记录 access 日志.<br>
 * <br>
 */
@Aspect
@Component
public class AccessLog{

    private final static Logger log = LoggerFactory.getLogger("ACCESS");

    @Around("execution(* com.brivitra.qrcodepay.mybank.mvc.service.impl..*.*(..))")
    public Object doAround(ProceedingJoinPoint pjp) throws Throwable {
        ServletRequestAttributes sra = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();

        AccessLogData accessLogData = null;

        // With no request bound to this thread, the method runs with no access log and no request
        // number.
        if (sra != null) {
            HttpServletRequest request = sra.getRequest();
            accessLogData = new AccessLogData(request, null);
            String requestNo = request.getHeader("request-no");
            if (StringUtils.isBlank(requestNo)) {
                // 当没有从发送方获取到, 自己生成
                requestNo = accessLogData.getRequestNO();
            }
            // 日志加上 request-no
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
            MDC.clear();
        }

        return result;
    }
}
