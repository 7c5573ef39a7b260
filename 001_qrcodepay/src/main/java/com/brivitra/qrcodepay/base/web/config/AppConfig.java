/*
 * Pulls the two Druid data source configurations and the MyBatis configuration into the context.
 */
package com.brivitra.qrcodepay.base.web.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({DruidConfig.class, OrderDruidConfig.class, MybatisConfig.class})
public class AppConfig {
}
