/*
 * Tests how a ResponseResolver turns a platform response into a PayException or a DTO. resolver()
 * builds a DefaultResponseResolver for a refund: a predicate on result marks non-business or
 * business failures, and predicates on code pick the category of a business failure. toVoid throws
 * for any failure, and toDTO maps a good response. The last case shows CommandResponseResolver
 * handing the command together with the response to a configured function.
 */
package com.brivitra.qrcodepay.mvc.service.common.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brivitra.qrcodepay.mvc.service.common.response.holder.CommandResponseHolder;
import com.brivitra.qrcodepay.mvc.service.exception.PayException;
import com.brivitra.qrcodepay.mvc.service.exception.PayExceptionCodeType;
import com.brivitra.qrcodepay.mvc.service.exception.PayExceptionType;

import java.util.function.Function;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.junit.Test;

public class ResponseResolverTest {

    /**
     * result decides between non-business and business failure, code chooses the category, and msg
     * is read as the error message.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Resp {
        private String result;
        private String code;
        private String msg;
    }

    @Data
    public static class Dto {
        private String code;
        private String msg;
    }

    /**
     * The codes are chosen so that each category has exactly one code that triggers it.
     */
    private static ResponseResolver<Resp> resolver(Resp resp) {
        return new DefaultResponseResolver<>(resp, PayExceptionType.REFUND_FAILURE)
                .configNonBusinessException(r -> "FAIL".equals(r.getResult()))
                .configBusinessException(r -> "ERR".equals(r.getResult()))
                .configNeedQueryException(r -> "Q".equals(r.getCode()))
                .configNeedOrderAgainException(r -> "A".equals(r.getCode()))
                .configPaidException(r -> "P".equals(r.getCode()))
                .configUserException(r -> "U".equals(r.getCode()))
                .configMerchantException(r -> "M".equals(r.getCode()))
                .configNeedOrderReverseException(r -> "R".equals(r.getCode()))
                .configSystemException(r -> "S".equals(r.getCode()))
                .configErrorCodeFieldName("code")
                .configErrorMessageFieldName("msg")
                .build();
    }

    /**
     * A refund error code is "3" followed by the code type's code. message is checked only when it
     * is given.
     */
    private static void assertFails(ResponseResolver<Resp> resolver, PayExceptionCodeType expected, String message) {
        try {
            resolver.toVoid();
            fail("no exception for " + expected);
        } catch (PayException e) {
            assertEquals("3" + expected.code, e.getErrCode());
            if (message != null) {
                assertEquals(message, e.getErrMessage());
            }
        }
    }

    @Test
    public void eachFailureGetsItsCodeType() {
        // A null response must fail as NULL without any predicate being applied.
        assertFails(resolver(null), PayExceptionCodeType.NULL, null);
        // result FAIL wins even though code U would mean USER, so the non-business check comes
        // before the categories.
        assertFails(resolver(new Resp("FAIL", "U", "m")), PayExceptionCodeType.NON_BUSINESS, null);
        // X matches no predicate and falls to UNKNOWN.
        String[][] categories = {{"Q", "NEED_QUERY"}, {"A", "NEED_ORDER_AGAIN"}, {"P", "PAID"}, {"U", "USER"},
                {"M", "MERCHANT"}, {"R", "NEED_ORDER_REVERSE"}, {"S", "SYSTEM"}, {"X", "UNKNOWN"}};
        for (String[] category : categories) {
            assertFails(resolver(new Resp("ERR", category[0], "m")), PayExceptionCodeType.valueOf(category[1]), null);
        }
        // The error message read from the named field fills the placeholder.
        assertFails(resolver(new Resp("ERR", "M", "账户冻结")), PayExceptionCodeType.MERCHANT, "【退款失败】商户原因：账户冻结");
    }

    @Test
    public void goodResponseIsCopiedOrConverted() {
        // OK matches no failure, so toDTO copies the same-named fields code and msg.
        Dto copied = resolver(new Resp("OK", "c", "m")).toDTO(Dto.class);
        assertEquals("c", copied.getCode());
        assertEquals("m", copied.getMsg());

        Function<CommandResponseHolder<String, Resp>, Dto> function = holder -> {
            Dto dto = new Dto();
            dto.setCode(holder.getCommand() + holder.getResponse().getCode());
            return dto;
        };
        ResponseResolver<Resp> commandResolver = new CommandResponseResolver<>("cmd-", new Resp("OK", "c", "m"), PayExceptionType.PAY_FAILURE)
                .configNonBusinessException(r -> false)
                .configBusinessException(r -> false)
                .configToDtoFunction(function)
                .build();
        // The function joins the command "cmd-" with the response code "c".
        assertEquals("cmd-c", commandResolver.toDTO(Dto.class).getCode());
    }
}
