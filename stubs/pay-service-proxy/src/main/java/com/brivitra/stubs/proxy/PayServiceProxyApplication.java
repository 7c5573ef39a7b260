package com.brivitra.stubs.proxy;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.context.embedded.EmbeddedWebApplicationContext;

/**
 * Stand-in for the pay-service-proxy service (which relays to the WeChat and MyBank platforms):
 * it does the platforms' work in memory. main() serves on port 8090; tests call start(0).
 */
@SpringBootApplication(exclude = DataSourceAutoConfiguration.class)
public class PayServiceProxyApplication {

    public static void main(String[] args) {
        start(8090);
    }

    /**
     * Reads no application settings file, so it runs beside a service in one JVM.
     */
    public static EmbeddedWebApplicationContext start(int port) {
        return (EmbeddedWebApplicationContext) new SpringApplicationBuilder(PayServiceProxyApplication.class)
                .properties("spring.config.name=pay-service-proxy", "server.port=" + port, "spring.jmx.enabled=false")
                .run();
    }
}
