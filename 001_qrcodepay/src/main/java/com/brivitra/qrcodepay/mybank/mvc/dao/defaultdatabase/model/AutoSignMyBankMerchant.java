package com.brivitra.qrcodepay.mybank.mvc.dao.defaultdatabase.model;

import lombok.Data;

/**
 * A row of auto_sign_my_bank_merchant: a merchant's MyBank signing; merStatus 1 is enabled, supportPrepayment 1 settles T+0 (default database).
 */
@Data
public class AutoSignMyBankMerchant {

    private Long id;

    private Long merchantId;

    private Byte merStatus;

    /**
     * The number MyBank sends back as the callback's merchantNum.
     */
    private String merchantNum;

    private Byte supportPrepayment;
}
