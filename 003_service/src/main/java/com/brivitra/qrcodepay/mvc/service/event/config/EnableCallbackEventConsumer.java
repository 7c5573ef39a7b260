/*
 * Annotation for a configuration class that imports the callback consumer setup. It also imports
 * EventConsumerConfigure, which supplies the RocketEventConfig bean autowired by
 * CallbackEventConsumerConfigure.
 */
package com.brivitra.qrcodepay.mvc.service.event.config;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Import({CallbackEventConsumerConfigure.class, EventConsumerConfigure.class})
@Configuration
public @interface EnableCallbackEventConsumer {
}
