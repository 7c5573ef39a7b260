/*
 * Builds a query on one MyBank refund shard, passing the shard name and a Criteria factory to the
 * base Example.
 */
package com.brivitra.qrcodepay.mybank.mvc.dal.orderdatabase.model;

import com.brivitra.qrcodepay.mvc.dao.Example;

/**
 * Where clause of a query on OrderMyBankRefund.
 */
public class OrderMyBankRefundExample extends Example<OrderMyBankRefundExample.Criteria> {

    public OrderMyBankRefundExample(String tableName) {
        super(tableName, Criteria::new);
    }

    public static class Criteria extends Example.Criteria<Criteria> {
        /**
         * Filters on the refund transaction number and returns the Criteria, so calls chain.
         */
        public Criteria andRefundTransactionNumberEqualTo(String value) {
            return add("refund_transaction_number =", value);
        }
    }
}
