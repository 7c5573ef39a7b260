package com.brivitra.commons.log;

import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;

/**
 * Replacement for the outside commons library: one access log entry of an HTTP call.
 */
public class AccessLogData {

    private final String method;
    private final String uri;
    private final Object params;
    private final String requestNO = UUID.randomUUID().toString().replace("-", "");
    private long beginTime;

    public AccessLogData(HttpServletRequest request, Object params) {
        this.method = request.getMethod();
        this.uri = request.getRequestURI();
        this.params = params;
    }

    public String getRequestNO() {
        return requestNO;
    }

    public void execBegin(Logger log) {
        beginTime = System.currentTimeMillis();
        log.info("begin {} {} requestNO={} params={}", method, uri, requestNO, params);
    }

    public void execEnd(Object result, Logger log) {
        log.info("end {} {} requestNO={} result={} time={}ms", method, uri, requestNO, result, System.currentTimeMillis() - beginTime);
    }
}
