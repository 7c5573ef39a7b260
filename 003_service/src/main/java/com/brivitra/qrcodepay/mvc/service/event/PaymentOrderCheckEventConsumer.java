package com.brivitra.qrcodepay.mvc.service.event;

import com.brivitra.qrcodepay.mvc.service.dto.OrderBillDTO;

/**
 * 对账事件消费者
 *
 */
public interface PaymentOrderCheckEventConsumer {

    /**
     * 执行
     * @param callbackDTO 对账账单
     */
    void excute(OrderBillDTO callbackDTO);
}
