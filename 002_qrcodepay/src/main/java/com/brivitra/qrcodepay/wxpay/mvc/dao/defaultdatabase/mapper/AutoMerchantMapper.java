/*
 * Reads merchant rows of the default database by example; no writes are declared.
 */
package com.brivitra.qrcodepay.wxpay.mvc.dao.defaultdatabase.mapper;

import com.brivitra.qrcodepay.wxpay.mvc.dao.defaultdatabase.model.AutoMerchant;
import com.brivitra.qrcodepay.wxpay.mvc.dao.defaultdatabase.model.AutoMerchantExample;

import java.util.List;

/**
 * Mapper of auto_merchant (default database).
 */
public interface AutoMerchantMapper {
    /**
     * Returns an empty list when none match.
     */
    List<AutoMerchant> selectByExample(AutoMerchantExample example);
}
