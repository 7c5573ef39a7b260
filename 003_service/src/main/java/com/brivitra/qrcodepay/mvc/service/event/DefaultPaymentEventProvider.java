/*
 * Publishes payment callback events to RocketMQ under the payment topic and callback tag, using
 * the configured name-server address.
 */
package com.brivitra.qrcodepay.mvc.service.event;

import com.brivitra.event.rocketmq.DefaultRocketFactory;
import com.brivitra.event.rocketmq.RocketFactory;
import com.brivitra.event.rocketmq.RocketProducer;
import com.brivitra.qrcodepay.mvc.service.dto.CallbackDTO;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class DefaultPaymentEventProvider implements PaymentEventProvider {

    @Value("${spring.rocketMQ.namesrvAddr:''}")
    private String serverAddress;


    @Override
    public void callback(CallbackDTO event) {
        // A new factory and producer are built on every call, so nothing is cached or reused
        // between events.
        RocketFactory rocketFactory = new DefaultRocketFactory();
        RocketProducer producer = rocketFactory.createProducer(Constants.PRODUCT_GROUP, serverAddress, Constants.TOPIC, Constants.TAGS_CALLBACK);

        producer.send(event);
    }
}
