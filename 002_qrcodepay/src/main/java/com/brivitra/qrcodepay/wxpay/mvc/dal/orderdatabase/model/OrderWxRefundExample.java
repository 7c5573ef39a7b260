/*
 * Builds a query on one WeChat refund shard, giving the base Example the shard name and a Criteria
 * factory.
 */
package com.brivitra.qrcodepay.wxpay.mvc.dal.orderdatabase.model;

import com.brivitra.qrcodepay.mvc.dao.Example;

/**
 * Where clause of a query on OrderWxRefund.
 */
public class OrderWxRefundExample extends Example<OrderWxRefundExample.Criteria> {

    public OrderWxRefundExample(String tableName) {
        super(tableName, Criteria::new);
    }

    public static class Criteria extends Example.Criteria<Criteria> {
        /**
         * Filters on the refund transaction number and returns the Criteria for chaining.
         */
        public Criteria andRefundTransactionNumberEqualTo(String value) {
            return add("refund_transaction_number =", value);
        }
    }
}
