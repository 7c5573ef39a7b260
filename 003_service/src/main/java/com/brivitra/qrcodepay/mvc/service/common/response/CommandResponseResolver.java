/*
 * Resolver variant whose conversion function receives both the original command and the response,
 * wrapped in a CommandResponseHolder, so a DTO can draw on request data the response lacks.
 * Without a function it copies bean properties from the response alone, and the command is not
 * used.
 */
package com.brivitra.qrcodepay.mvc.service.common.response;

import com.brivitra.qrcodepay.mvc.service.common.response.holder.CommandResponseHolder;
import com.brivitra.qrcodepay.mvc.service.exception.PayExceptionType;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeansException;

/**
 * 实现TResponse转换成TDTO，内置Function中含有command和response数据。
 *
 * @param <TCommand>
 * @param <TResponse>
 * @see CommandResponseHolder
 */
public class CommandResponseResolver<TCommand, TResponse> extends AbstractResponseResolver<TResponse> {

    private final TCommand command;

    public CommandResponseResolver(TCommand command, TResponse response, PayExceptionType payExceptionType) {
        super(response, payExceptionType);
        this.command = command;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <TDTO> TDTO doToDTO(Class<TDTO> clazz) {
        try {
            // Instantiated even when the function supplies the result, so clazz needs an
            // accessible no-arg constructor on both paths.
            TDTO dto = clazz.newInstance();
            if (toDtoFunction != null) {
                dto = (TDTO) toDtoFunction.apply(new CommandResponseHolder<>(command, getResponse()));
            } else {
                try {
                    // Copies the properties the two classes share by name; the rest keep the DTO's
                    // defaults.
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
