/*
 * Binds the spring.datasource.* properties onto a new DruidDataSource, which Spring opens with
 * init and closes with close.
 */
package com.brivitra.qrcodepay.base.web.config;

import com.alibaba.druid.pool.DruidDataSource;

import javax.sql.DataSource;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Primary;

/**
 * Druid pool of the default database (merchants), from the spring.datasource.* settings.
 */
public class DruidConfig {

    /**
     * Unqualified DataSource injections get this pool; the order pool must be asked for by name.
     */
    @Bean(name = "dataSource", initMethod = "init", destroyMethod = "close")
    @Primary
    @ConfigurationProperties(prefix = "spring.datasource")
    public DataSource dataSource() {
        return new DruidDataSource();
    }
}
