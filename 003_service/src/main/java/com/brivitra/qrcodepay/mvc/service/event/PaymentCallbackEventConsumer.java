/*
 * Contract for handling one decoded payment callback message taken from the queue.
 */
package com.brivitra.qrcodepay.mvc.service.event;

import com.brivitra.qrcodepay.mvc.service.dto.CallbackDTO;

/**
 * 回调消息
 */
public interface PaymentCallbackEventConsumer {
    void excute(CallbackDTO callbackDTO);
}
