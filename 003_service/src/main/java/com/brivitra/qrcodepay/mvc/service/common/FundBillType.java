package com.brivitra.qrcodepay.mvc.service.common;

/**
 * 资金渠道
 */
public enum FundBillType {

    /**
     * 支付者支付金额
     */
    BUYER_PAY_AMOUNT("BUYER_PAY_AMOUNT"),

    /**
     * 支付者优惠金额
     */
    PAY_CONTRIBUTE("PAY_CONTRIBUTE"),

    /**
     * 商户实收
     */
    MERCHANT_SETTLEMENT_AMOUNT("MERCHANT_SETTLEMENT_AMOUNT"),

    /**
     * 商家优惠
     */
    MERCHANT_CONTRIBUTE("MERCHANT_CONTRIBUTE"),

    /**
     * 其它优惠
     */
    OTHER_CONTRIBUTE("OTHER_CONTRIBUTE");


    /**
     * The string always equals the constant name, so getName() and name() agree; renaming a
     * constant without this string would split them.
     */
    private String name;

    public String getName(){ return name; }

    FundBillType(String name) {
        this.name = name;
    }
}
