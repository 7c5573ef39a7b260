package com.brivitra.event.rocketmq;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.apache.rocketmq.client.producer.SendResult;
import org.apache.rocketmq.client.producer.SendStatus;
import org.apache.rocketmq.common.message.Message;

/**
 * Replacement for the outside event library: sends objects as UTF-8 fastjson JSON under one topic
 * and tag. Each send starts a producer of its own and shuts it down once the message is sent.
 */
public class RocketProducer {

    private final String group;
    private final String namesrvAddr;
    private final String topic;
    private final String tags;

    RocketProducer(String group, String namesrvAddr, String topic, String tags) {
        this.group = group;
        this.namesrvAddr = namesrvAddr;
        this.topic = topic;
        this.tags = tags;
    }

    public SendResult send(Object event) {
        DefaultMQProducer producer = new DefaultMQProducer(group);
        producer.setNamesrvAddr(namesrvAddr);
        // A client instance of its own, so producers of one group in one JVM do not clash.
        producer.setInstanceName(UUID.randomUUID().toString());
        SendResult result;
        try {
            producer.start();
            result = producer.send(new Message(topic, tags, JSON.toJSONString(event).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("message to " + topic + " not sent", e);
        } finally {
            producer.shutdown();
        }
        if (result.getSendStatus() != SendStatus.SEND_OK) {
            throw new IllegalStateException("message to " + topic + " not stored: " + result.getSendStatus());
        }
        return result;
    }
}
