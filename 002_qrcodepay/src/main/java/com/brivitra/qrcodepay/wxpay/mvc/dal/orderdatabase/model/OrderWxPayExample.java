/*
 * Builds a query on one WeChat pay order shard; the shard name and a Criteria factory go to the
 * base Example.
 */
package com.brivitra.qrcodepay.wxpay.mvc.dal.orderdatabase.model;

import com.brivitra.qrcodepay.mvc.dao.Example;

/**
 * Where clause of a query on OrderWxPay.
 */
public class OrderWxPayExample extends Example<OrderWxPayExample.Criteria> {

    public OrderWxPayExample(String tableName) {
        super(tableName, Criteria::new);
    }

    public static class Criteria extends Example.Criteria<Criteria> {
        public Criteria andTransactionNumberEqualTo(String value) {
            return add("transaction_number =", value);
        }

        /**
         * Finds an order by transactionId instead of by transaction number; returns the Criteria
         * for chaining.
         */
        public Criteria andTransactionIdEqualTo(String value) {
            return add("transaction_id =", value);
        }
    }
}
