/*
 * Builds a query on service provider accounts with no shard name; the Criteria filters by id and
 * returns itself for chaining.
 */
package com.brivitra.qrcodepay.wxpay.mvc.dao.defaultdatabase.model;

import com.brivitra.qrcodepay.mvc.dao.Example;

/**
 * Where clause of a query on AutoWxIsv.
 */
public class AutoWxIsvExample extends Example<AutoWxIsvExample.Criteria> {

    public AutoWxIsvExample() {
        super(null, Criteria::new);
    }

    public static class Criteria extends Example.Criteria<Criteria> {
        public Criteria andIdEqualTo(Long value) {
            return add("id =", value);
        }
    }
}
