package com.brivitra.example;

import com.alibaba.fastjson.JSON;
import com.brivitra.qrcodepay.mvc.service.event.PaymentCallbackEventConsumer;
import com.brivitra.qrcodepay.mvc.service.event.PaymentOrderCheckEventConsumer;
import com.brivitra.qrcodepay.mvc.service.event.config.EnableCallbackEventConsumer;
import com.brivitra.qrcodepay.mvc.service.event.config.EnableOrderCheckEventConsumer;

import java.util.Collections;

import org.springframework.boot.SpringApplication;
import org.springframework.context.annotation.Bean;

/**
 * Example of a service that consumes the payment events of PAYMENT_TOPIC: it prints every callback
 * (tag CALLBACK) and order check (tag ORDERCHECK) it receives.
 *
 * The configure classes autowire their consumer into a field named paymentCallbackEventConsumer
 * (paymentOrderCheckEventConsumer): of the logging default bean and a bean of your own, Spring
 * takes the one whose bean name equals that field name, so the beans below carry those names.
 */
@EnableCallbackEventConsumer
@EnableOrderCheckEventConsumer
public class PaymentEventConsumerExample {

    /**
     * This bean name must stay paymentCallbackEventConsumer. Under another name it would no longer
     * match the field name that picks it over the logging default.
     */
    @Bean
    PaymentCallbackEventConsumer paymentCallbackEventConsumer() {
        return callbackDTO -> System.out.println("callback event: " + JSON.toJSONString(callbackDTO));
    }

    /**
     * Same rule: the name must match paymentOrderCheckEventConsumer.
     */
    @Bean
    PaymentOrderCheckEventConsumer paymentOrderCheckEventConsumer() {
        return orderBillDTO -> System.out.println("order check event: " + JSON.toJSONString(orderBillDTO));
    }

    /**
     * Settings: the name server of this machine, unless --spring.rocketMQ.namesrvAddr=HOST:PORT says otherwise.
     */
    public static void main(String[] args) {
        SpringApplication application = new SpringApplication(PaymentEventConsumerExample.class);
        // No web server is started; the process only consumes events.
        application.setWebEnvironment(false);
        // Default properties give way to a --spring.rocketMQ.namesrvAddr argument.
        application.setDefaultProperties(Collections.singletonMap("spring.rocketMQ.namesrvAddr", "127.0.0.1:9876"));
        application.run(args);
        // run returns once the consumers have started, and this line marks that point.
        System.out.println("consuming PAYMENT_TOPIC; stop with Ctrl-C");
    }
}
