package com.brivitra.qrcodepay.mybank.mvc.dal.orderdatabase.mapper;

import com.brivitra.qrcodepay.mybank.mvc.dal.orderdatabase.model.OrderMyBankPayExample;
import com.brivitra.qrcodepay.mybank.mvc.dal.orderdatabase.model.OrderMyBankPayWithBLOBs;

import java.util.List;

/**
 * Mapper of the order_my_bank_pay shards (order database); a selected row carries its shard's table name.
 */
public interface OrderMyBankPayMapper {
    /**
     * Reads the shard named by the example's table name.
     */
    List<OrderMyBankPayWithBLOBs> selectByExampleWithBLOBs(OrderMyBankPayExample example);

    /**
     * Writes only the record's non-null fields, into the shard its tableName names.
     */
    int updateByPrimaryKeySelective(OrderMyBankPayWithBLOBs record);

    int insertSelective(OrderMyBankPayWithBLOBs record);
}
