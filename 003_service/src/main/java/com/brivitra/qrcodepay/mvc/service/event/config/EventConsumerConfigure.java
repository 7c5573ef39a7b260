/*
 * Reads the RocketMQ name server address from the spring.rocketMQ.namesrvAddr property and exposes
 * it as a RocketEventConfig bean for the event consumers.
 */
package com.brivitra.qrcodepay.mvc.service.event.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Component;

@Component
public class EventConsumerConfigure {

    @Value("${spring.rocketMQ.namesrvAddr:''}")
    private String namesrvAddr;

    @Bean
    RocketEventConfig rocketEventConfigFactory(){
        return RocketEventConfig.builder()
                .nameSrvAddr(namesrvAddr)
                .build();
    }
}
