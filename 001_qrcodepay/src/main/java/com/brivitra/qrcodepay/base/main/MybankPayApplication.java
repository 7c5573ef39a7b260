/*
 * Boots the payment service as a Spring Boot app that registers with service discovery, scans
 * components from this app plus the shared payorder route and exception packages, and builds Feign
 * clients from two sal packages. main starts it with an embedded server; configure lets an
 * external servlet container start the same class when it is deployed as a WAR.
 */
package com.brivitra.qrcodepay.base.main;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.support.SpringBootServletInitializer;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.netflix.feign.EnableFeignClients;
import org.springframework.context.annotation.ComponentScan;

/**
 * <pre>
 * desc   : 聚合支付.
 * </pre>
 */
@SpringBootApplication
@EnableDiscoveryClient
@ComponentScan(basePackages = {"com.brivitra.qrcodepay", "com.brivitra.payorder.route", "com.brivitra.commons.exception"})
@EnableFeignClients(basePackages = {"com.brivitra.qrcodepay.mybank.mvc.sal", "com.brivitra.payorder.route.mvc.sal"})
public class MybankPayApplication extends SpringBootServletInitializer {
	
    public static void main(String[] args) {
        SpringApplication.run(MybankPayApplication.class, args);
    }

    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder builder) {
    		return builder.sources(MybankPayApplication.class);
    }
}
