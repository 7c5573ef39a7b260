package com.brivitra.qrcodepay.mvc.service.event.config;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * Imports the ORDERCHECK consumer and the name server config bean it autowires, as
 * EnableCallbackEventConsumer does for the callback consumer.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Import({OrderCheckEventConsumerConfigure.class, EventConsumerConfigure.class})
@Configuration
public @interface EnableOrderCheckEventConsumer {
}
