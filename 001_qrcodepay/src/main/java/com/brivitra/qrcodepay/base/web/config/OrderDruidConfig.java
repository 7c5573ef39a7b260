package com.brivitra.qrcodepay.base.web.config;

import com.alibaba.druid.pool.DruidDataSource;

import javax.sql.DataSource;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;

/**
 * Druid pool of the order database (orders, refunds, route rules), from the order.datasource.* settings.
 */
public class OrderDruidConfig {

    /**
     * Not primary, so users must ask for orderDataSource by name. Its settings are bound before
     * init opens the pool.
     */
    @Bean(name = "orderDataSource", initMethod = "init", destroyMethod = "close")
    @ConfigurationProperties(prefix = "order.datasource")
    public DataSource orderDataSource() {
        return new DruidDataSource();
    }
}
