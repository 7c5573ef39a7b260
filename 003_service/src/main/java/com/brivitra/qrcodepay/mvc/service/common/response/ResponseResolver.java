/*
 * Exposes the raw response and a checked conversion to a DTO or to nothing.
 */
package com.brivitra.qrcodepay.mvc.service.common.response;

/**
 * 封装response解析步骤，打造一条龙服务。
 *
 * @param <TResponse> 支付接口响应类
 */
public interface ResponseResolver<TResponse> {

    TResponse getResponse();

    <TDTO> TDTO toDTO(Class<TDTO> clazz);

    void toVoid();

}
