/*
 * Holds the RocketMQ names for payment events: the producer group, the callback consumer group,
 * the topic and the callback tag.
 */
package com.brivitra.qrcodepay.mvc.service.event;

public class Constants {

    /**
     * 生产者分组
     */
    public static final String PRODUCT_GROUP = "PAYMENT_EVENT_GROUP";

    /**
     * 回调消费者分组
     */
    public static final String CONSUMER_GROUP_CALLBACK = "PAYMENT_EVENT_GROUP_CALLBACK";

    /**
     * 消息主题
     */
    public static final String TOPIC = "PAYMENT_TOPIC";

    /**
     * 消息子主题
     */
    public static final String TAGS_CALLBACK = "CALLBACK";

}
