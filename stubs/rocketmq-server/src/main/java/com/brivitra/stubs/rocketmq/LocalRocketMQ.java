/*
 * Brings up a name server, then a broker pointed at it, and returns both so shutdown() can stop
 * the broker before the name server.
 */
package com.brivitra.stubs.rocketmq;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;

import java.io.File;
import java.nio.file.Files;

import org.apache.rocketmq.broker.BrokerController;
import org.apache.rocketmq.common.BrokerConfig;
import org.apache.rocketmq.common.MQVersion;
import org.apache.rocketmq.common.TopicConfig;
import org.apache.rocketmq.common.constant.PermName;
import org.apache.rocketmq.common.namesrv.NamesrvConfig;
import org.apache.rocketmq.namesrv.NamesrvController;
import org.apache.rocketmq.remoting.netty.NettyClientConfig;
import org.apache.rocketmq.remoting.netty.NettyServerConfig;
import org.apache.rocketmq.remoting.protocol.RemotingCommand;
import org.apache.rocketmq.store.config.MessageStoreConfig;
import org.slf4j.LoggerFactory;

/**
 * Runs the real Apache RocketMQ name server and one broker (the Maven Central jars) in this JVM on
 * 127.0.0.1, with a small store and PAYMENT_TOPIC created up front. main() serves on port 9876 with
 * the store in ./rocketmq-store; tests call start() on a port of their own.
 */
public final class LocalRocketMQ {

    public static final String TOPIC = "PAYMENT_TOPIC";

    private final NamesrvController namesrv;
    private final BrokerController broker;
    private final String namesrvAddr;

    private LocalRocketMQ(NamesrvController namesrv, BrokerController broker, String namesrvAddr) {
        this.namesrv = namesrv;
        this.broker = broker;
        this.namesrvAddr = namesrvAddr;
    }

    public static void main(String[] args) throws Exception {
        ((Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME)).setLevel(Level.WARN);
        LocalRocketMQ server;
        try {
            server = start(9876, new File("rocketmq-store"));
        } catch (Exception e) {
            e.printStackTrace();
            // Client threads are not daemons: a failed start must end the JVM itself.
            System.exit(1);
            return;
        }
        Runtime.getRuntime().addShutdownHook(new Thread(server::shutdown));
        System.out.println("RocketMQ name server at " + server.getNamesrvAddr() + ", topic " + TOPIC);
    }

    /**
     * Starts a name server on namesrvPort and a broker on the ports next to it (namesrvPort - 1 to + 2).
     */
    public static LocalRocketMQ start(int namesrvPort, File storeDir) throws Exception {
        System.setProperty(RemotingCommand.REMOTING_VERSION_KEY, Integer.toString(MQVersion.CURRENT_VERSION));
        String namesrvAddr = "127.0.0.1:" + namesrvPort;

        NettyServerConfig namesrvServerConfig = new NettyServerConfig();
        namesrvServerConfig.setListenPort(namesrvPort);
        NamesrvController namesrv = new NamesrvController(new NamesrvConfig(), namesrvServerConfig);
        if (!namesrv.initialize()) {
            throw new IllegalStateException("name server did not initialize");
        }
        namesrv.start();

        BrokerConfig brokerConfig = new BrokerConfig();
        brokerConfig.setBrokerIP1("127.0.0.1");
        brokerConfig.setNamesrvAddr(namesrvAddr);
        NettyServerConfig brokerServerConfig = new NettyServerConfig();
        brokerServerConfig.setListenPort(namesrvPort + 1);
        MessageStoreConfig storeConfig = new MessageStoreConfig();
        Files.createDirectories(storeDir.toPath());
        storeConfig.setStorePathRootDir(storeDir.getAbsolutePath());
        storeConfig.setStorePathCommitLog(new File(storeDir, "commitlog").getAbsolutePath());
        storeConfig.setHaListenPort(namesrvPort + 2);
        // Commit log files of 16 MB and smaller consume queue and index sizes keep the store
        // small; the broker's defaults are 1 GB commit log files.
        storeConfig.setMappedFileSizeCommitLog(16777216);
        storeConfig.setMappedFileSizeConsumeQueue(60000);
        storeConfig.setMaxHashSlotNum(10000);
        storeConfig.setMaxIndexNum(40000);
        BrokerController broker = new BrokerController(brokerConfig, brokerServerConfig, new NettyClientConfig(), storeConfig);
        if (!broker.initialize()) {
            namesrv.shutdown();
            throw new IllegalStateException("broker did not initialize");
        }
        broker.getTopicConfigManager().updateTopicConfig(new TopicConfig(TOPIC, 4, 4, PermName.PERM_READ | PermName.PERM_WRITE));
        broker.start();
        return new LocalRocketMQ(namesrv, broker, namesrvAddr);
    }

    public String getNamesrvAddr() {
        return namesrvAddr;
    }

    public void shutdown() {
        broker.shutdown();
        namesrv.shutdown();
    }
}
