/*
 * Starts the service either as a standalone process through main or inside a servlet container
 * through configure. It scans this service plus the shared event, payorder route and exception
 * packages, registers with service discovery, and builds Feign clients from the two sal packages.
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
 * 启动类
 */
@SpringBootApplication
@ComponentScan(basePackages = {"com.brivitra.qrcodepay",
         "com.brivitra.event"
         ,"com.brivitra.payorder.route",
         "com.brivitra.commons.exception"})
@EnableDiscoveryClient
@EnableFeignClients(basePackages = {"com.brivitra.qrcodepay.wxpay.mvc.sal",
        "com.brivitra.payorder.route.mvc.sal"})
public class WeiXinPayApplication extends SpringBootServletInitializer {

    public static void main(String[] args){

        SpringApplication.run(WeiXinPayApplication.class, args);
    }

    // Used when the service is deployed into a container; pointing the builder at this class gives
    // container startup the same annotations as main.
    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder builder) {
        return builder.sources(WeiXinPayApplication.class);
    }
}
