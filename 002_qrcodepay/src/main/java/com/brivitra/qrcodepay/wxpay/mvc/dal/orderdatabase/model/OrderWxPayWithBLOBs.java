/*
 * Adds the detail, couponData and promotionDetail text columns to a WeChat pay order; equals and
 * hashCode also compare the parent's fields, tableName included.
 */
package com.brivitra.qrcodepay.wxpay.mvc.dal.orderdatabase.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A WeChat pay order with its text columns.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class OrderWxPayWithBLOBs extends OrderWxPay {

    private String detail;

    private String couponData;

    private String promotionDetail;

    public OrderWxPayWithBLOBs(String tableName) {
        super(tableName);
    }

    public OrderWxPayWithBLOBs() {
    }
}
