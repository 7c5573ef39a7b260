/*
 * Static, JVM-wide test infrastructure. rocketMQ() and callbackEvents() create their broker and
 * consumer on the first call and hand back the same one afterwards, synchronized so concurrent
 * callers share one. start() recreates the two databases from the schema scripts, starts the proxy
 * and sets the system properties, so it must run before the service's Spring context is built.
 * jdbc() gives plain JdbcTemplates for seeding and reading rows.
 */
package com.brivitra.qrcodepay.test;

import com.alibaba.fastjson.JSON;
import com.brivitra.event.rocketmq.DefaultRocketFactory;
import com.brivitra.qrcodepay.mvc.service.dto.CallbackDTO;
import com.brivitra.stubs.proxy.PayServiceProxyApplication;
import com.brivitra.stubs.rocketmq.LocalRocketMQ;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.sql.DataSource;

import org.apache.rocketmq.client.consumer.listener.ConsumeConcurrentlyStatus;
import org.apache.rocketmq.client.consumer.listener.MessageListenerConcurrently;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * What a pay service's tests run against, in their own JVM: MariaDB databases loaded from the
 * shipped schema, the real RocketMQ broker and the pay-service-proxy stand-in. start() points the
 * service's settings at them.
 */
public final class ServiceTestEnvironment {

    /**
     * Null until the first rocketMQ() call; one broker for every test class in the JVM.
     */
    private static LocalRocketMQ rocketMQ;
    private static BlockingQueue<CallbackDTO> callbackEvents;

    public static synchronized LocalRocketMQ rocketMQ() throws Exception {
        if (rocketMQ == null) {
            // The broker keeps its data in a new temporary directory, so every JVM starts with an
            // empty store.
            rocketMQ = LocalRocketMQ.start(freePorts(), Files.createTempDirectory("rocketmq").toFile());
        }
        return rocketMQ;
    }

    /**
     * A name server port whose neighbours from port - 1 to port + 2, the broker's, are free too.
     */
    private static int freePorts() {
        Random random = new Random();
        while (true) {
            // The port lies in 20000 to 39999, so the block from port - 1 to port + 2 stays within
            // 19999 to 40001.
            int port = 20000 + random.nextInt(20000);
            // All four ports can be bound, so they were free at that moment. try-with-resources
            // closes them before the port is returned, so the broker can bind them; another
            // process could still take one in between.
            try (ServerSocket a = new ServerSocket(port - 1); ServerSocket b = new ServerSocket(port);
                 ServerSocket c = new ServerSocket(port + 1); ServerSocket d = new ServerSocket(port + 2)) {
                return port;
            } catch (IOException taken) {
                // try other ports
            }
        }
    }

    public static void start(String database, String orderDatabase) throws Exception {
        // An empty name connects to the server itself, which DROP and CREATE DATABASE need.
        JdbcTemplate server = jdbc("");
        for (String name : new String[]{database, orderDatabase}) {
            // Dropping first leaves no rows from earlier runs.
            server.execute("DROP DATABASE IF EXISTS " + name);
            server.execute("CREATE DATABASE " + name + " DEFAULT CHARSET utf8mb4");
        }
        new ResourceDatabasePopulator(new ClassPathResource("sql/default-schema.sql")).execute(dataSource(database));
        // The order database gets its routing tables and the order tables, which the order data
        // source uses.
        new ResourceDatabasePopulator(new ClassPathResource("sql/order-route-schema.sql"),
                new ClassPathResource("sql/order-schema.sql")).execute(dataSource(orderDatabase));
        // Port 0 lets the proxy's embedded container pick a free port, which is then read back.
        int proxyPort = PayServiceProxyApplication.start(0).getEmbeddedServletContainer().getPort();
        System.setProperty("spring.datasource.url", url(database));
        System.setProperty("order.datasource.url", url(orderDatabase));
        System.setProperty("spring.rocketMQ.namesrvAddr", rocketMQ().getNamesrvAddr());
        // Ribbon routes the client named pay-service-proxy to the proxy started above.
        System.setProperty("pay-service-proxy.ribbon.listOfServers", "localhost:" + proxyPort);
    }

    /**
     * The callback events published to PAYMENT_TOPIC from now on.
     */
    public static synchronized BlockingQueue<CallbackDTO> callbackEvents() throws Exception {
        if (callbackEvents == null) {
            BlockingQueue<CallbackDTO> events = new LinkedBlockingQueue<>();
            // A group of its own gets its own copy of each CALLBACK message, next to any consumer
            // the service runs.
            new DefaultRocketFactory().createPushConsumer("TEST_CALLBACK_GROUP", rocketMQ().getNamesrvAddr(), "PAYMENT_TOPIC", "CALLBACK",
                    (MessageListenerConcurrently) (messages, context) -> {
                        // Bodies are parsed as UTF-8 JSON into CallbackDTO before they are queued.
                        messages.forEach(m -> events.add(JSON.parseObject(new String(m.getBody(), StandardCharsets.UTF_8), CallbackDTO.class)));
                        return ConsumeConcurrentlyStatus.CONSUME_SUCCESS;
                    }).listening();
            callbackEvents = events;
        }
        return callbackEvents;
    }

    public static JdbcTemplate jdbc(String database) {
        return new JdbcTemplate(dataSource(database));
    }

    private static DataSource dataSource(String database) {
        // DriverManagerDataSource opens a new connection for each use and keeps no pool.
        return new DriverManagerDataSource(url(database), "root", "");
    }

    private static String url(String database) {
        // A local MySQL-protocol server on 3306; useUnicode and characterEncoding keep the text in
        // UTF-8.
        return "jdbc:mysql://127.0.0.1:3306/" + database + "?useUnicode=true&characterEncoding=utf8&useSSL=false";
    }
}
