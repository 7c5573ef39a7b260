/*
 * Tests the payment event path through the shared local RocketMQ. A small non-web context enables
 * both event consumers and the default provider, and the bean methods' names make its beans the
 * injected consumers. Each of those beans queues what it receives, and the tests poll the queues.
 * The last test finds the started listeners through the RocketMQ client registry and feeds them a
 * body that is not JSON.
 */
package com.brivitra.qrcodepay.mvc.service.event;

import static org.junit.Assert.assertEquals;

import com.brivitra.event.rocketmq.DefaultRocketFactory;
import com.brivitra.qrcodepay.mvc.service.dto.CallbackDTO;
import com.brivitra.qrcodepay.mvc.service.dto.FundBill;
import com.brivitra.qrcodepay.mvc.service.dto.OrderBillDTO;
import com.brivitra.qrcodepay.mvc.service.event.config.EnableCallbackEventConsumer;
import com.brivitra.qrcodepay.mvc.service.event.config.EnableOrderCheckEventConsumer;
import com.brivitra.qrcodepay.test.ServiceTestEnvironment;
import com.brivitra.stubs.rocketmq.LocalRocketMQ;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.rocketmq.client.consumer.listener.ConsumeConcurrentlyStatus;
import org.apache.rocketmq.client.consumer.listener.MessageListenerConcurrently;
import org.apache.rocketmq.client.impl.MQClientManager;
import org.apache.rocketmq.client.impl.consumer.DefaultMQPushConsumerImpl;
import org.apache.rocketmq.client.impl.factory.MQClientInstance;
import org.apache.rocketmq.common.message.MessageExt;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

public class PaymentEventTest {

    /**
     * Static, so the consumer beans built inside the context and the test methods share the same
     * queues.
     */
    private static final BlockingQueue<CallbackDTO> callbacks = new LinkedBlockingQueue<>();
    private static final BlockingQueue<OrderBillDTO> orderBills = new LinkedBlockingQueue<>();
    private static LocalRocketMQ rocketMQ;
    private static ConfigurableApplicationContext context;

    @EnableCallbackEventConsumer
    @EnableOrderCheckEventConsumer
    @Import(DefaultPaymentEventProvider.class)
    static class Consumers {
        @Bean
        PaymentCallbackEventConsumer paymentCallbackEventConsumer() {
            return callbacks::add;
        }

        @Bean
        PaymentOrderCheckEventConsumer paymentOrderCheckEventConsumer() {
            return orderBills::add;
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        // The broker is started once per JVM and shared with other test classes.
        rocketMQ = ServiceTestEnvironment.rocketMQ();
        // The name server property points both the consumers and the provider at the local broker.
        context = new SpringApplicationBuilder(Consumers.class).web(false)
                .properties("spring.rocketMQ.namesrvAddr=" + rocketMQ.getNamesrvAddr()).run();
    }

    @AfterClass
    public static void stop() {
        // Closes the context with its consumers; the broker keeps running.
        context.close();
    }

    @Test
    public void callbackEventReachesTheConsumer() throws Exception {
        FundBill bill = new FundBill();
        bill.setFundBillType("BUYER_PAY_AMOUNT");
        bill.setTotalFee(new BigDecimal("12.50"));
        CallbackDTO event = new CallbackDTO();
        event.setTradeState("SUCCESS");
        event.setTransactionFee(new BigDecimal("12.50"));
        event.setPayTime("2026-12-12 10:00:00");
        event.setFundBillList(Collections.singletonList(bill));
        event.setTransactionNumber("T1");
        event.setTradeNumber("W1");

        context.getBean(PaymentEventProvider.class).callback(event);

        // The consumer parses a new object from the message, so the check compares by equals and
        // waits up to 60 seconds.
        assertEquals(event, callbacks.poll(60, TimeUnit.SECONDS));
    }

    @Test
    public void orderCheckMessageReachesTheConsumer() throws Exception {
        OrderBillDTO bill = new OrderBillDTO();
        bill.setTradeState("SUCCESS");
        bill.setRefundTransactionNumber("R1");
        bill.setRate(new BigDecimal("0.006"));
        // A plain producer on PAYMENT_TOPIC with tag ORDERCHECK shows that the consumer takes
        // messages from any sender with that topic and tag.
        new DefaultRocketFactory().createProducer("TEST_GROUP", rocketMQ.getNamesrvAddr(), "PAYMENT_TOPIC", "ORDERCHECK").send(bill);

        assertEquals(bill, orderBills.poll(60, TimeUnit.SECONDS));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bodyThatIsNotJsonIsConsumedLater() throws Exception {
        // The listeners the started consumers run, found through the client's registry.
        Field clients = MQClientManager.class.getDeclaredField("factoryTable");
        clients.setAccessible(true);
        MessageExt message = new MessageExt();
        message.setBody("not json".getBytes(StandardCharsets.UTF_8));
        int checked = 0;
        for (MQClientInstance client : ((Map<String, MQClientInstance>) clients.get(MQClientManager.getInstance())).values()) {
            // The groups of the callback and order-check consumers that the two Enable annotations
            // start.
            for (String group : new String[]{"PAYMENT_EVENT_GROUP_CALLBACK", "PAYMENT_EVENT_GROUP_ORDERCHECK"}) {
                DefaultMQPushConsumerImpl consumer = (DefaultMQPushConsumerImpl) client.selectConsumer(group);
                if (consumer != null) {
                    MessageListenerConcurrently listener = (MessageListenerConcurrently) consumer.getMessageListenerInner();
                    // With a null context, a body that fails to parse must come back as
                    // RECONSUME_LATER instead of an exception, so that the broker delivers the
                    // message again.
                    assertEquals(ConsumeConcurrentlyStatus.RECONSUME_LATER, listener.consumeMessage(Collections.singletonList(message), null));
                    checked++;
                }
            }
        }
        // Both consumers must be found; otherwise a missing listener would go unchecked.
        assertEquals(2, checked);
    }
}
