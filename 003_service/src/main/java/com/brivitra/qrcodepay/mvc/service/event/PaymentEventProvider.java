/*
 * Defines the single operation for publishing a callback event, implemented here by the
 * RocketMQ-backed provider.
 */
package com.brivitra.qrcodepay.mvc.service.event;

import com.brivitra.qrcodepay.mvc.service.dto.CallbackDTO;

public interface PaymentEventProvider {


    public void callback(CallbackDTO event);

}
