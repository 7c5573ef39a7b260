/*
 * Only reads signing rows by example; nothing here inserts or updates a merchant's signing.
 */
package com.brivitra.qrcodepay.mybank.mvc.dao.defaultdatabase.mapper;

import com.brivitra.qrcodepay.mybank.mvc.dao.defaultdatabase.model.AutoSignMyBankMerchant;
import com.brivitra.qrcodepay.mybank.mvc.dao.defaultdatabase.model.AutoSignMyBankMerchantExample;

import java.util.List;

/**
 * Mapper of auto_sign_my_bank_merchant (default database).
 */
public interface AutoSignMyBankMerchantMapper {
    /**
     * Returns all matching rows, or an empty list when none match.
     */
    List<AutoSignMyBankMerchant> selectByExample(AutoSignMyBankMerchantExample example);
}
