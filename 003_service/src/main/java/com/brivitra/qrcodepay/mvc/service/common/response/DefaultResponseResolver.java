/*
 * Resolver variant that converts the checked response in one of two ways: with the configured
 * function applied to the response alone, or by copying same-named bean properties into a fresh
 * instance of the DTO class.
 */
package com.brivitra.qrcodepay.mvc.service.common.response;

import com.brivitra.qrcodepay.mvc.service.exception.PayExceptionType;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeansException;

public class DefaultResponseResolver<TResponse> extends AbstractResponseResolver<TResponse> {

    public DefaultResponseResolver(TResponse response, PayExceptionType payExceptionType) {
        super(response, payExceptionType);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <TDTO> TDTO doToDTO(Class<TDTO> clazz) {
        try {
            // Created before the function branch as well, so a DTO class without an accessible
            // no-arg constructor fails here even when the function would build the result.
            TDTO dto = clazz.newInstance();
            if (toDtoFunction != null) {
                dto = (TDTO) toDtoFunction.apply(getResponse());
            } else {
                try {
                    BeanUtils.copyProperties(getResponse(), dto);
                } catch (BeansException e) {
                    throw new IllegalStateException("响应数据转换失败", e);
                }
            }
            return dto;
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
            throw new IllegalStateException("DTO类设计错误，请尽量设计贫血模型，并设置无参数构造函数", e);
        }
    }
}
