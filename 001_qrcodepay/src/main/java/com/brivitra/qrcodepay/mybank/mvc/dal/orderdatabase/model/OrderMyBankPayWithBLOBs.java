/*
 * Carries one MyBank pay order row. Lombok generates getters, setters, equals, hashCode and
 * toString over every field, tableName included, so two rows from different shards never compare
 * equal.
 */
package com.brivitra.qrcodepay.mybank.mvc.dal.orderdatabase.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A MyBank pay order, kept in a shard of order_my_bank_pay (order database); amounts in yuan.
 */
@Data
@NoArgsConstructor
public class OrderMyBankPayWithBLOBs {

    /**
     * The shard table this row is kept in (not a column).
     */
    private String tableName;

    private Long id;

    private String polyOrderNumber;

    private String orderNo;

    private String transactionNumber;

    private String orderType;

    private String polyMerchantNumber;

    private String status;

    /**
     * Money fields are BigDecimal, so a value keeps its scale: 12.50 stays at two places and does
     * not equal 12.5 under equals.
     */
    private BigDecimal totalAmount;

    private BigDecimal receiptAmount;

    private BigDecimal buyerPayAmount;

    private BigDecimal invoiceAmount;

    private String merchantId;

    private String isvOrgId;

    private String credit;

    private String bankType;

    private String channelType;

    private String currency;

    private String isSubscribe;

    private String payChannelOrderNo;

    private String merchantOrderNo;

    private String subAppid;

    private BigDecimal couponFee;

    private String buyerLogonId;

    private String buyerUserId;

    private String goodsTag;

    private String openId;

    private String operatorId;

    private String storeId;

    private String deviceIp;

    private String settleType;

    private String attach;

    /**
     * gmtPayment and the create and update times are Date, while orderTime is kept as text.
     */
    private Date gmtPayment;

    private String orderTime;

    private Date createTime;

    private Date updateTime;

    /**
     * Sets only the shard table; every column field stays null until it is set.
     */
    public OrderMyBankPayWithBLOBs(String tableName) {
        this.tableName = tableName;
    }
}
