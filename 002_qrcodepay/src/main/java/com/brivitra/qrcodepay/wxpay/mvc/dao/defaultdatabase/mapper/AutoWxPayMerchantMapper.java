/*
 * Reads merchants' WeChat pay signings by example, each naming its service provider through
 * wxIsvId; no writes are declared.
 */
package com.brivitra.qrcodepay.wxpay.mvc.dao.defaultdatabase.mapper;

import com.brivitra.qrcodepay.wxpay.mvc.dao.defaultdatabase.model.AutoWxPayMerchant;
import com.brivitra.qrcodepay.wxpay.mvc.dao.defaultdatabase.model.AutoWxPayMerchantExample;

import java.util.List;

/**
 * Mapper of auto_wx_pay_merchant (default database).
 */
public interface AutoWxPayMerchantMapper {
    List<AutoWxPayMerchant> selectByExample(AutoWxPayMerchantExample example);
}
