package com.brivitra.event.rocketmq;

import org.apache.rocketmq.client.consumer.listener.MessageListenerConcurrently;

/**
 * Replacement for the outside event library: makes RocketMQ producers and push consumers.
 */
public interface RocketFactory {

    RocketProducer createProducer(String group, String namesrvAddr, String topic, String tags);

    RocketPushConsumer createPushConsumer(String group, String namesrvAddr, String topic, String tags,
                                          MessageListenerConcurrently listener);
}
