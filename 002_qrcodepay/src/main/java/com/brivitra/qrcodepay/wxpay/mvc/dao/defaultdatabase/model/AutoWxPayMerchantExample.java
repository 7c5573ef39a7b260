/*
 * Builds a query on WeChat pay signings with no shard name; the Criteria filters by merchant id
 * and returns itself, so further conditions chain.
 */
package com.brivitra.qrcodepay.wxpay.mvc.dao.defaultdatabase.model;

import com.brivitra.qrcodepay.mvc.dao.Example;

/**
 * Where clause of a query on AutoWxPayMerchant.
 */
public class AutoWxPayMerchantExample extends Example<AutoWxPayMerchantExample.Criteria> {

    public AutoWxPayMerchantExample() {
        super(null, Criteria::new);
    }

    public static class Criteria extends Example.Criteria<Criteria> {
        public Criteria andMerchantIdEqualTo(Long value) {
            return add("merchant_id =", value);
        }
    }
}
