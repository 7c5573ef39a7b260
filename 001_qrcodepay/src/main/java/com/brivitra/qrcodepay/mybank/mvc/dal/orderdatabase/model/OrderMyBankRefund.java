package com.brivitra.qrcodepay.mybank.mvc.dal.orderdatabase.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A MyBank refund, kept in a shard of order_my_bank_refund (order database); amounts in yuan.
 */
@Data
@NoArgsConstructor
public class OrderMyBankRefund {

    /**
     * The shard table this row is kept in (not a column).
     */
    private String tableName;

    private Long id;

    private String transactionNumber;

    private String refundTransactionNumber;

    private String orderNo;

    /**
     * The refundTradeNumber answered to the caller.
     */
    private String refundOrderNo;

    /**
     * Holds State names, e.g. succ once a refund refresh finds the refund done.
     */
    private String tradeState;

    /**
     * Yuan; e.g. 2.50 when refunding part of a 12.50 order.
     */
    private BigDecimal refundAmount;

    private String isvOrgId;

    private String merchantId;

    private String refundReason;

    private String operatorId;

    private String deviceId;

    private Date gmtRefundMent;

    private String refundTime;

    private Date createTime;

    private Date updateTime;

    public OrderMyBankRefund(String tableName) {
        this.tableName = tableName;
    }
}
