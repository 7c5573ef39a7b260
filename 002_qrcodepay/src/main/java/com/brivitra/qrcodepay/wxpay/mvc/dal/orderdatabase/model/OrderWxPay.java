package com.brivitra.qrcodepay.wxpay.mvc.dal.orderdatabase.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A WeChat pay order, kept in a shard of order_wx_pay (order database); fees in yuan, times as yyyy-MM-dd HH:mm:ss text.
 */
@Data
@NoArgsConstructor
public class OrderWxPay {

    /**
     * The shard table this row is kept in (not a column).
     */
    private String tableName;

    private Long id;

    private String transactionNumber;

    /**
     * WeChat's own number for the order. OrderWxPayExample can query by it as well as by
     * transactionNumber.
     */
    private String transactionId;

    /**
     * Id of the auto_wx_isv account used, the same link that AutoWxPayMerchant.wxIsvId holds.
     */
    private Long wxIsvId;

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

    private String attach;

    /**
     * Text, unlike createTime and updateTime, which are Dates.
     */
    private String timeEnd;

    private String version;

    private Date createTime;

    private Date updateTime;

    /**
     * Give the shard name when building a row to write.
     */
    public OrderWxPay(String tableName) {
        this.tableName = tableName;
    }
}
