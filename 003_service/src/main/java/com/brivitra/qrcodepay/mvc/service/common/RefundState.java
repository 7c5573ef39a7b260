/*
 * Refund outcome states; each getName() string equals its constant name.
 */
package com.brivitra.qrcodepay.mvc.service.common;

public enum RefundState {
    /**
     * 退款到账，标识退款成功
     */
    SUCCESS("SUCCESS"),

    /**
     * 退款关闭
     */
    REFUNDCLOSE("REFUNDCLOSE"),

    /**
     * 退款处理中
     */
    PROCESSING("PROCESSING"),

    /**
     * 退款异常，标识退款出现异常
     */
    CHANGE("CHANGE");

    /**
     * Set only by the constructor and never reassigned in this enum.
     */
    private String name;

    public String getName(){
        return name;
    }

    RefundState(String name) {
        this.name = name;
    }

}
