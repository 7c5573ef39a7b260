package com.brivitra.qrcodepay.mybank.mvc.service.common.request;

/**
 * 请求参数构建者
 */
public interface RequestBuilder<TRequest> {
    /**
     * 根据配置的command，生成聚合服务端需要的请求参数
     *
     * @return 聚合服务端需要的请求参数
     */
    TRequest build();
}
