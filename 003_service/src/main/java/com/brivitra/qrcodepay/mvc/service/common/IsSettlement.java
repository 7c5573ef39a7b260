/*
 * Two-valued settlement flag; each getName() string equals its constant name, Y or N.
 */
package com.brivitra.qrcodepay.mvc.service.common;

/**
 * Y：已结算，N:未结算
 */
public enum IsSettlement {

    Y("Y"),
    N("N");

    /**
     * 是否已结算
     */
    private String name;

    public String getName(){ return name; }

    IsSettlement(String name) {
        this.name = name;
    }
}
