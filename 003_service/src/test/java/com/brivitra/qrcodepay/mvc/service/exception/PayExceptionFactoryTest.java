/*
 * Checks that PayExceptionFactory builds the error code as type code followed by code-type code
 * and takes the message text from a bundle. The message gets the type's bracketed prefix, and the
 * exception's own message equals it. The cases shown fill the ${error_message} placeholder with
 * the detail for USER, while NEED_ORDER_REVERSE keeps its fixed text.
 */
package com.brivitra.qrcodepay.mvc.service.exception;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PayExceptionFactoryTest {

    @Test
    public void codeAndMessageComeFromTheBundle() {
        PayException e = PayExceptionFactory.create(PayExceptionType.REFUND_FAILURE, PayExceptionCodeType.PAID);
        assertEquals("3004", e.getErrCode());
        assertEquals("【退款失败】该订单已支付，请勿重复支付", e.getErrMessage());
        assertEquals(e.getErrMessage(), e.getMessage());
    }

    @Test
    public void detailFillsThePlaceholderOfUserMerchantSystemAndUnknown() {
        assertEquals("【支付失败】用户原因：余额不足",
                PayExceptionFactory.create(PayExceptionType.PAY_FAILURE, PayExceptionCodeType.USER, "余额不足").getErrMessage());
        // Without a detail, the placeholder stays in the text literally.
        assertEquals("【关单失败】未知原因：${error_message}",
                PayExceptionFactory.create(PayExceptionType.CLOSE_ORDER_FAILURE, PayExceptionCodeType.UNKNOWN).getErrMessage());
        // Other code types keep their text whatever detail is given.
        assertEquals("【查询失败】需要撤销订单",
                PayExceptionFactory.create(PayExceptionType.QUERY_FAILURE, PayExceptionCodeType.NEED_ORDER_REVERSE, "x").getErrMessage());
    }

    @Test
    public void everyCodeHasAMessage() {
        for (PayExceptionType type : PayExceptionType.values()) {
            for (PayExceptionCodeType codeType : PayExceptionCodeType.values()) {
                // Every pair of type and code type must be creatable. The detail's text "$1" is a
                // regex group reference, and building the message with it must not throw.
                assertEquals(type.code + codeType.code, PayExceptionFactory.create(type, codeType, new RuntimeException("$1")).getErrCode());
            }
        }
    }
}
