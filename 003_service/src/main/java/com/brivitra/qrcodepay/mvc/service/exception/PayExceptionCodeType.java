/*
 * The second part of a payment error code: each constant holds a three-digit string that follows
 * the PayExceptionType code, forming the full code and choosing its message.
 */
package com.brivitra.qrcodepay.mvc.service.exception;

/**
 * 支付异常错误码类型
 *
 */
public enum PayExceptionCodeType {
    /**
     * 空类型
     */
    NULL("000"),
    /**
     * 非正常交易
     */
    NON_BUSINESS("001"),
    /**
     * 需要查询订单，以确认最终支付结果
     */
    NEED_QUERY("002"),
    /**
     * 需要重新发起支付
     */
    NEED_ORDER_AGAIN("003"),
    /**
     * 该订单已支付，请勿重复支付
     */
    PAID("004"),
    /**
     * 用户原因
     */
    USER("005"),
    /**
     * 商户原因
     */
    MERCHANT("006"),
    /**
     * 系统原因
     */
    SYSTEM("007"),
    /**
     * 未知原因
     */
    UNKNOWN("008"),
    /**
     * 需要撤销订单
     */
    NEED_ORDER_REVERSE("009");

    /**
     * PayExceptionFactory.buildExceptionCode reads this directly; for example SYSTEM contributes
     * "007".
     */
    public final String code;

    PayExceptionCodeType(String code) {
        this.code = code;
    }
}
