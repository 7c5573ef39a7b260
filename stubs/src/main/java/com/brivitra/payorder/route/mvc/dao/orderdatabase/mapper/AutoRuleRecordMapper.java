package com.brivitra.payorder.route.mvc.dao.orderdatabase.mapper;

import com.brivitra.payorder.route.mvc.dao.orderdatabase.model.AutoRuleRecord;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Replacement for the outside order-route library (order database).
 */
public interface AutoRuleRecordMapper {

    List<AutoRuleRecord> selectByTableNameAndDate(@Param("tableName") String tableName, @Param("date") String date);

    List<AutoRuleRecord> selectByTableName(@Param("tableName") String tableName);

    /**
     * shard is table_name + table_suffix of a rule read from the rule table, never a caller's text.
     */
    long countByTransactionNumber(@Param("shard") String shard, @Param("transactionNumber") String transactionNumber);
}
