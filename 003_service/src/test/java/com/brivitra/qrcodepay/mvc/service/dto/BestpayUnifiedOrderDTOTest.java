/*
 * Checks that fastjson writes version under the key VERSION and leaves out the unset fields.
 */
package com.brivitra.qrcodepay.mvc.service.dto;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

public class BestpayUnifiedOrderDTOTest {

    @Test
    public void versionIsSentUnderItsKey() {
        BestpayUnifiedOrderDTO order = new BestpayUnifiedOrderDTO();
        order.setVersion("1.0");
        assertEquals("{\"VERSION\":\"1.0\"}", JSON.toJSONString(order));
    }
}
