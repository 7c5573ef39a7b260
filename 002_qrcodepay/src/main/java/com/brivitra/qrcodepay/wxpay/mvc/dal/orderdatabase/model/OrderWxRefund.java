package com.brivitra.qrcodepay.wxpay.mvc.dal.orderdatabase.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A WeChat pay refund, kept in a shard of order_wx_refund (order database); fees in yuan.
 */
@Data
@NoArgsConstructor
public class OrderWxRefund {

    /**
     * The shard table this row is kept in (not a column).
     */
    private String tableName;

    private Long id;

    private String transactionId;

    private String transactionNumber;

    private String refundId;

    private String refundTransactionNumber;

    private String refundTradeNumber;

    private String returnCode;

    private String returnMsg;

    private String appid;

    private String mchId;

    private String subAppid;

    private String subMchId;

    private String nonceStr;

    private String sign;

    private String resultCode;

    private String errCode;

    private String errCodeDes;

    private String feeType;

    private BigDecimal totalFee;

    private BigDecimal settlementTotalFee;

    private BigDecimal cashFee;

    /**
     * Yuan: the part of totalFee given back, e.g. 2.50 of a 12.50 order.
     */
    private BigDecimal refundFee;

    private Integer refundCount;

    private Integer totalRefundCount;

    /**
     * Text like the order's timeEnd, not a Date.
     */
    private String refundTime;

    private String refundData;

    private Date createTime;

    private Date updateTime;

    /**
     * Give the shard name when building a row to write.
     */
    public OrderWxRefund(String tableName) {
        this.tableName = tableName;
    }
}
