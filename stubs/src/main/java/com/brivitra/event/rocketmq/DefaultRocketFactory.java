package com.brivitra.event.rocketmq;

import org.apache.rocketmq.client.consumer.listener.MessageListenerConcurrently;

/**
 * Replacement for the outside event library, on rocketmq-client.
 */
public class DefaultRocketFactory implements RocketFactory {

    @Override
    public RocketProducer createProducer(String group, String namesrvAddr, String topic, String tags) {
        return new RocketProducer(group, namesrvAddr, topic, tags);
    }

    @Override
    public RocketPushConsumer createPushConsumer(String group, String namesrvAddr, String topic, String tags,
                                                 MessageListenerConcurrently listener) {
        return new RocketPushConsumer(group, namesrvAddr, topic, tags, listener);
    }
}
