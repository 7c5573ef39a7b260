/*
 * Subscribes to the ORDERCHECK tag of the payment event topic once the Spring Boot application has
 * started, and passes each received bill to the injected PaymentOrderCheckEventConsumer. The run
 * method builds a push consumer in the PAYMENT_EVENT_GROUP_ORDERCHECK group, using the name server
 * address from RocketEventConfig. Each message body is decoded as UTF-8 JSON into an OrderBillDTO.
 * The listener reports success, or asks RocketMQ to redeliver later if parsing or handling throws.
 * A fallback consumer bean that only logs is also declared.
 */
package com.brivitra.qrcodepay.mvc.service.event.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brivitra.event.rocketmq.DefaultRocketFactory;
import com.brivitra.event.rocketmq.RocketFactory;
import com.brivitra.event.rocketmq.RocketPushConsumer;
import com.brivitra.qrcodepay.mvc.service.dto.OrderBillDTO;
import com.brivitra.qrcodepay.mvc.service.event.Constants;
import com.brivitra.qrcodepay.mvc.service.event.PaymentOrderCheckEventConsumer;

import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.apache.rocketmq.client.consumer.listener.ConsumeConcurrentlyContext;
import org.apache.rocketmq.client.consumer.listener.ConsumeConcurrentlyStatus;
import org.apache.rocketmq.client.consumer.listener.MessageListenerConcurrently;
import org.apache.rocketmq.common.message.MessageExt;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.context.annotation.Bean;

@Slf4j(topic = "MQ")
public class OrderCheckEventConsumerConfigure implements ApplicationRunner {

    @Autowired
    PaymentOrderCheckEventConsumer paymentOrderCheckEventConsumer;

    /**
     * The default handler only logs that reconciliation handling is not implemented and returns
     * normally, so its messages end as CONSUME_SUCCESS.
     */
    @Bean
    PaymentOrderCheckEventConsumer paymentOrderCheckEventConsumerFactory(){
        return callbackDTO -> {
            log.info("对账消费者方法未实现");
        };
    }

    @Autowired
    RocketEventConfig eventConfig;

    @Override
    public void run(ApplicationArguments applicationArguments) throws Exception {
        RocketFactory rocketFactory = new DefaultRocketFactory();
        RocketPushConsumer consumer = rocketFactory.createPushConsumer(
                "PAYMENT_EVENT_GROUP_ORDERCHECK", eventConfig.getNameSrvAddr(),
                Constants.TOPIC, "ORDERCHECK",
                (MessageListenerConcurrently) (List<MessageExt> msgs, ConsumeConcurrentlyContext context) -> {
                    MessageExt msg = msgs.get(0);
                    try {
                        paymentOrderCheckEventConsumer.excute(JSON.parseObject(
                                new String(msg.getBody(),"utf-8"),
                                new TypeReference<OrderBillDTO>(){}));
                        log.info("msg.getMsgId() = {} 执行成功", msg.getMsgId());
                        return ConsumeConcurrentlyStatus.CONSUME_SUCCESS;
                    }catch (Exception e){
                        e.printStackTrace();
                        log.error("msg.getMsgId() = {} 执行失败",msg.getMsgId(), e);
                        // RECONSUME_LATER makes the broker deliver the message again, so a bill
                        // whose parsing or handling threw is retried rather than dropped.
                        return ConsumeConcurrentlyStatus.RECONSUME_LATER;
                    }
                });
        consumer.listening();
    }

}
