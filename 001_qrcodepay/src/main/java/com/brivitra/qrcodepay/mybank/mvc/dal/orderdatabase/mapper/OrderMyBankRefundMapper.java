package com.brivitra.qrcodepay.mybank.mvc.dal.orderdatabase.mapper;

import com.brivitra.qrcodepay.mybank.mvc.dal.orderdatabase.model.OrderMyBankRefund;
import com.brivitra.qrcodepay.mybank.mvc.dal.orderdatabase.model.OrderMyBankRefundExample;

import java.util.List;

/**
 * Mapper of the order_my_bank_refund shards (order database); a selected row carries its shard's table name.
 */
public interface OrderMyBankRefundMapper {
    /**
     * Reads the shard named by the example's table name.
     */
    List<OrderMyBankRefund> selectByExample(OrderMyBankRefundExample example);

    /**
     * Writes only the non-null fields, into the shard the record's tableName names.
     */
    int updateByPrimaryKeySelective(OrderMyBankRefund record);

    int insertSelective(OrderMyBankRefund record);
}
