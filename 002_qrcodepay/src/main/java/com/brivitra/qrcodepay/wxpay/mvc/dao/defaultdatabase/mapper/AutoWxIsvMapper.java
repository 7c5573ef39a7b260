/*
 * Reads service provider accounts, including their keys and certificate paths, by example; nothing
 * is written.
 */
package com.brivitra.qrcodepay.wxpay.mvc.dao.defaultdatabase.mapper;

import com.brivitra.qrcodepay.wxpay.mvc.dao.defaultdatabase.model.AutoWxIsv;
import com.brivitra.qrcodepay.wxpay.mvc.dao.defaultdatabase.model.AutoWxIsvExample;

import java.util.List;

/**
 * Mapper of auto_wx_isv (default database).
 */
public interface AutoWxIsvMapper {
    List<AutoWxIsv> selectByExample(AutoWxIsvExample example);
}
