/*
 * Pulls the MyBatis, Redis and both Druid configurations into the context through one import.
 */
package com.brivitra.qrcodepay.base.web;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import(value = {MybatisConfig.class,RedisConfig.class, DruidConfig.class,OrderDruidConfig.class})
public class AppConfig {

}
