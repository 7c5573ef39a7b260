package com.brivitra.qrcodepay.mvc.service.event.config;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * Imports only the name server config bean; no callback consumer is started.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Import({EventConsumerConfigure.class})
@Configuration
public @interface EnableOrderCheckEventConsumer {
}
