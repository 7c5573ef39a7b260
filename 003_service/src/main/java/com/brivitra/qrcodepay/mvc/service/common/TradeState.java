package com.brivitra.qrcodepay.mvc.service.common;

public enum TradeState {
    /**
     * 支付成功
     */
    SUCCESS("SUCCESS"),

    /**
     * 用户支付中
     */
    USERPAYING("USERPAYING"),

    /**
     * 已撤销
     */
    REVOKED("REVOKED"),

    /**
     * 已关闭
     */
    CLOSED("CLOSED"),

    /**
     * 支付失败
     */
    PAYERROR("PAYERROR");

    /**
     * The trade_state value the payment platforms use; each equals its constant name.
     */
    private String name;

    /**
     * Returns the platform string, which equals name() for every constant.
     */
    public String getName(){
        return name;
    }

    TradeState(String name) {
        this.name = name;
    }

}
