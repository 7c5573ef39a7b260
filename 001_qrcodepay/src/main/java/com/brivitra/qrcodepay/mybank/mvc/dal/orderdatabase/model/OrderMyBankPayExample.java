/*
 * Builds a query on one MyBank pay order shard; the shard name and a Criteria factory go to the
 * base Example.
 */
package com.brivitra.qrcodepay.mybank.mvc.dal.orderdatabase.model;

import com.brivitra.qrcodepay.mvc.dao.Example;

/**
 * Where clause of a query on OrderMyBankPay.
 */
public class OrderMyBankPayExample extends Example<OrderMyBankPayExample.Criteria> {

    public OrderMyBankPayExample(String tableName) {
        super(tableName, Criteria::new);
    }

    public static class Criteria extends Example.Criteria<Criteria> {
        /**
         * Filters on the transaction number and returns the Criteria, so calls chain.
         */
        public Criteria andTransactionNumberEqualTo(String value) {
            return add("transaction_number =", value);
        }
    }
}
