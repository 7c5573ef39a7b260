/*
 * Starts a RocketMQ push consumer once the Spring application has started. The consumer joins the
 * callback consumer group and subscribes to the callback tags of the shared topic, using the name
 * server address from RocketEventConfig. For each delivery, the first message body is read as
 * UTF-8 JSON into a CallbackDTO and handed to the autowired PaymentCallbackEventConsumer. The bean
 * declared here supplies a handler that only logs.
 */
package com.brivitra.qrcodepay.mvc.service.event.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brivitra.event.rocketmq.DefaultRocketFactory;
import com.brivitra.event.rocketmq.RocketFactory;
import com.brivitra.event.rocketmq.RocketPushConsumer;
import com.brivitra.qrcodepay.mvc.service.dto.CallbackDTO;
import com.brivitra.qrcodepay.mvc.service.event.Constants;
import com.brivitra.qrcodepay.mvc.service.event.PaymentCallbackEventConsumer;

import java.util.List;

import org.apache.rocketmq.client.consumer.listener.ConsumeConcurrentlyContext;
import org.apache.rocketmq.client.consumer.listener.ConsumeConcurrentlyStatus;
import org.apache.rocketmq.client.consumer.listener.MessageListenerConcurrently;
import org.apache.rocketmq.common.message.MessageExt;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.context.annotation.Bean;

public class CallbackEventConsumerConfigure implements ApplicationRunner {

    private static final Logger log = LoggerFactory.getLogger("MQ");

    @Autowired
    PaymentCallbackEventConsumer paymentCallbackEventConsumer;
    @Autowired
    RocketEventConfig eventConfig;

    /**
     * 默认不做处理的方法
     */
    @Bean
    PaymentCallbackEventConsumer paymentCallbackEventConsumerFactory(){
        // Ignores the DTO and logs that no callback consumer has been implemented.
        return (callbackDTO)->{
            log.info("回调消费者方法未实现");
        };
    }

    /**
     * Spring Boot calls this after the context is refreshed, so both autowired fields are already
     * set when the consumer is built.
     */
    @Override
    public void run(ApplicationArguments applicationArguments) throws Exception {

        //1. 创建工厂
        RocketFactory factory = new DefaultRocketFactory();
        //2.创建消费者对象
        RocketPushConsumer consumer = factory.createPushConsumer(
                Constants.CONSUMER_GROUP_CALLBACK,
                eventConfig.getNameSrvAddr(),
                Constants.TOPIC,
                Constants.TAGS_CALLBACK,
                new MessageListenerConcurrently() {
            @Override
            public ConsumeConcurrentlyStatus consumeMessage(List<MessageExt> msgs, ConsumeConcurrentlyContext context) {
                // Only the first message of the delivered list is decoded, and the status returned
                // below is reported for the whole list.
                MessageExt msg = msgs.get(0);
                try {
                    // A bad charset, malformed JSON or an exception from excute all fall into the
                    // catch below.
                    CallbackDTO callbackDTO = JSON.parseObject(new String(msg.getBody(),"utf-8"), new TypeReference<CallbackDTO>() {});
                    paymentCallbackEventConsumer.excute(callbackDTO);
                    log.info("msg.getMsgId() = {} 执行成功", msg.getMsgId());
                    return ConsumeConcurrentlyStatus.CONSUME_SUCCESS;
                } catch (Exception e) {
                    e.printStackTrace();
                    log.error("msg.getMsgId() = {} 执行失败", msg.getMsgId(), e);
                    // RECONSUME_LATER tells RocketMQ to deliver the message again later, so a
                    // failed message is retried rather than acknowledged.
                    return ConsumeConcurrentlyStatus.RECONSUME_LATER;
                }
            }
        });

        consumer.listening();
    }
}
