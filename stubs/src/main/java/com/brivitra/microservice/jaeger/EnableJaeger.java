package com.brivitra.microservice.jaeger;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Configuration;

/**
 * Stand-in for the outside tracing set-up (no Jaeger server here): it only makes the marked class a
 * configuration, so its beans are registered.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Configuration
public @interface EnableJaeger {
}
