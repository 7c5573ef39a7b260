/*
 * getName returns the text MyBank uses for each state, such as succ for SUCCESS; name() would give
 * the constant SUCCESS instead.
 */
package com.brivitra.qrcodepay.mybank.mvc.service.common;

/**
 * MyBank's trade status values.
 */
public enum State {
    /**
     * 支付成功
     */
    SUCCESS("succ"),

    /**
     * 支付中
     */
    PAYING("paying"),

    /**
     * 已撤销
     */
    CANCEL("cancel"),

    /**
     * 已关闭
     */
    CLOSED("closed"),

    /**
     * 支付失败
     */
    FAIL("fail");

    private String name;

    public String getName() {
        return name;
    }

    State(String name) {
        this.name = name;
    }
}
