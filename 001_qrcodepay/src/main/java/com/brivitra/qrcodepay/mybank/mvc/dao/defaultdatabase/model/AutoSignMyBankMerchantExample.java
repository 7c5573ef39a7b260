/*
 * Builds a query on the signing table with no shard name; its Criteria can filter by merchant id
 * and by signing status.
 */
package com.brivitra.qrcodepay.mybank.mvc.dao.defaultdatabase.model;

import com.brivitra.qrcodepay.mvc.dao.Example;

/**
 * Where clause of a query on AutoSignMyBankMerchant.
 */
public class AutoSignMyBankMerchantExample extends Example<AutoSignMyBankMerchantExample.Criteria> {

    public AutoSignMyBankMerchantExample() {
        super(null, Criteria::new);
    }

    public static class Criteria extends Example.Criteria<Criteria> {
        public Criteria andMerchantIdEqualTo(Long value) {
            return add("merchant_id =", value);
        }

        /**
         * Each method returns the Criteria, so the merchant and status filters chain on one query.
         */
        public Criteria andMerStatusEqualTo(Byte value) {
            return add("mer_status =", value);
        }
    }
}
