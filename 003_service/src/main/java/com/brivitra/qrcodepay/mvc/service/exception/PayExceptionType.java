/*
 * The first part of a payment error, naming which operation failed. It supplies a one-character
 * code that leads the full error code and a bracketed label that leads the message.
 */
package com.brivitra.qrcodepay.mvc.service.exception;

/**
 * 支付异常类型
 *
 */
public enum PayExceptionType {
    /**
     * 支付失败
     */
    PAY_FAILURE("1", "【支付失败】"),
    /**
     * 查询失败
     */
    QUERY_FAILURE("2", "【查询失败】"),
    /**
     * 退款失败
     */
    REFUND_FAILURE("3", "【退款失败】"),
    /**
     * 退款查询失败
     */
    REFUND_QUERY_FAILURE("4", "【退款查询失败】"),
    /**
     * 撤单失败
     */
    CANCEL_ORDER_FAILURE("5", "【撤单失败】"),
    /**
     * 关单失败
     */
    CLOSE_ORDER_FAILURE("6", "【关单失败】");

    /**
     * For example, REFUND_FAILURE with USER gives the code "3005" and a message that starts with
     * the refund label.
     */
    public final String code;
    public final String message;

    PayExceptionType(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
