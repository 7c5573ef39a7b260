/*
 * Holds a WeChat pay order and its text columns as one object. equals and hashCode compare only
 * the fields declared here, not the answer fields inherited from OrderBase, so two orders that
 * differ only in returnCode or sign count as equal.
 */
package com.brivitra.qrcodepay.wxpay.mvc.service.command.response;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A WeChat pay order as kept in the order database, in the shard table tableName. Fees are in yuan.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class OrderPay extends OrderBase {

    /**
     * Final, so Lombok makes it a constructor argument and gives it no setter.
     */
    private final String tableName;

    private String transactionId;

    private String transactionNumber;

    private Long wxIsvId;

    private String deviceInfo;

    private String openid;

    private String isSubscribe;

    private String subOpenid;

    private String subIsSubscribe;

    private String tradeType;

    private String tradeState;

    private String tradeStateDesc;

    private String bankType;

    private BigDecimal totalFee;

    private String feeType;

    private BigDecimal settlementTotalFee;

    private BigDecimal cashFee;

    private String cashFeeType;

    private BigDecimal couponFee;

    private Integer couponCount;

    private String couponData;

    private String attach;

    private String detail;

    private String timeEnd;

    private String version;

    private String promotionDetail;
}
