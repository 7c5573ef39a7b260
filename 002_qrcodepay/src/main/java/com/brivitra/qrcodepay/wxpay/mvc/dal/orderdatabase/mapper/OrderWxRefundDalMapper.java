/*
 * Refund mapper bound to the order factory. Unlike the pay mapper, every method uses the one
 * OrderWxRefund type, including selectByExampleWithBLOBs.
 */
package com.brivitra.qrcodepay.wxpay.mvc.dal.orderdatabase.mapper;

import com.brivitra.qrcodepay.wxpay.mvc.dal.orderdatabase.model.OrderWxRefund;
import com.brivitra.qrcodepay.wxpay.mvc.dal.orderdatabase.model.OrderWxRefundExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface OrderWxRefundDalMapper {

    long countByExample(OrderWxRefundExample example);

    int insertSelective(OrderWxRefund record);

    List<OrderWxRefund> selectByExampleWithBLOBs(OrderWxRefundExample example);

    List<OrderWxRefund> selectByExample(OrderWxRefundExample example);

    /**
     * The table name is supplied by the caller together with the id.
     */
    OrderWxRefund selectByPrimaryKey(@Param("tableName") String tableName, @Param("id") Long id);

    int updateByPrimaryKeySelective(OrderWxRefund record);

    int updateByPrimaryKey(OrderWxRefund record);
}
