package com.brivitra.qrcodepay.base.web;

import org.springframework.context.annotation.Bean;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * Redis access from the spring.redis.* settings; a connection is opened only when a template is used.
 */
public class RedisConfig {

    /**
     * Uses the factory that Spring Boot builds from spring.redis.*. Keys and values are plain
     * strings.
     */
    @Bean
    public StringRedisTemplate stringRedisTemplate(RedisConnectionFactory redisConnectionFactory) {
        return new StringRedisTemplate(redisConnectionFactory);
    }
}
