package com.brivitra.event.rocketmq;

import org.apache.rocketmq.client.consumer.DefaultMQPushConsumer;
import org.apache.rocketmq.client.consumer.listener.MessageListenerConcurrently;
import org.apache.rocketmq.client.exception.MQClientException;

/**
 * Replacement for the outside event library: a push consumer of one topic and tag expression.
 */
public class RocketPushConsumer {

    private final DefaultMQPushConsumer consumer;
    private final String topic;
    private final String tags;

    RocketPushConsumer(String group, String namesrvAddr, String topic, String tags, MessageListenerConcurrently listener) {
        this.consumer = new DefaultMQPushConsumer(group);
        this.consumer.setNamesrvAddr(namesrvAddr);
        this.consumer.registerMessageListener(listener);
        this.topic = topic;
        this.tags = tags;
    }

    /**
     * Subscribes and starts consuming.
     */
    public void listening() throws MQClientException {
        consumer.subscribe(topic, tags);
        consumer.start();
    }
}
