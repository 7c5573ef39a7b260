/*
 * Mapper interface bound to orderSqlSessionFactory by the order scanner, with its statements taken
 * from the XML under the matching mapper directory. Example queries come in a plain OrderWxPay
 * form and a WithBLOBs form.
 */
package com.brivitra.qrcodepay.wxpay.mvc.dal.orderdatabase.mapper;

import com.brivitra.qrcodepay.wxpay.mvc.dal.orderdatabase.model.OrderWxPay;
import com.brivitra.qrcodepay.wxpay.mvc.dal.orderdatabase.model.OrderWxPayExample;
import com.brivitra.qrcodepay.wxpay.mvc.dal.orderdatabase.model.OrderWxPayWithBLOBs;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface OrderWxPayDalMapper {
    long countByExample(OrderWxPayExample example);

    int insertSelective(OrderWxPayWithBLOBs record);

    List<OrderWxPayWithBLOBs> selectByExampleWithBLOBs(OrderWxPayExample example);

    List<OrderWxPay> selectByExample(OrderWxPayExample example);

    /**
     * The caller passes the table name together with the id, so the caller picks the table.
     */
    OrderWxPayWithBLOBs selectByPrimaryKey(@Param("tableName") String tableName, @Param("id") Long id);

    int updateByPrimaryKeySelective(OrderWxPayWithBLOBs record);

    int updateByPrimaryKey(OrderWxPay record);
}
