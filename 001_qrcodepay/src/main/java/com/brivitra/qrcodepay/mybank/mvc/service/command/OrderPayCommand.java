/*
 * Carries the details of one order payment as mutable fields: the order numbers used by the
 * network, this system, the wallet and the merchant, four BigDecimal amounts, WeChat and Alipay
 * buyer details, store and terminal data, and payment times. The payment time is held as a Date,
 * while the network order time stays a String.
 */
package com.brivitra.qrcodepay.mybank.mvc.service.command;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Lombok generates getters, setters, toString, a no-argument constructor and equals/hashCode over
 * every field, so each field stays null until set. Equality uses BigDecimal.equals, which counts
 * scale: a totalAmount of 1.0 in one command and 1.00 in another makes them unequal.
 */
@Data
public class OrderPayCommand {

    /**
     * 网联订单号
     */
    private String polyOrderNumber;

    /**
     * 系统订单号
     */
    private String orderNo;

    /**
     * 微信/支付宝订单号
     */
    private String transactionNumber;

    /**
     * 订单类型
     */
    private String orderType;

    /**
     * 网联商户号
     */
    private String polyMerchantNumber;

    /**
     * 订单状态
     */
    private String status;

    /**
     * 订单金额
     */
    private BigDecimal totalAmount;

    /**
     * 实收金额
     */
    private BigDecimal receiptAmount;

    /**
     * 付款金额
     */
    private BigDecimal buyerPayAmount;

    /**
     * 开票金额
     */
    private BigDecimal invoiceAmount;

    /**
     * 微信支付商户号
     */
    private String merchantId;

    /**
     * 微信支付服务商号
     */
    private String isvOrgId;

    /**
     * 是否信用卡
     */
    private String credit;

    /**
     * 银行类型
     */
    private String bankType;

    /**
     * 渠道类型
     */
    private String channelType;

    /**
     * 货币类型
     */
    private String currency;

    /**
     * 是否关注公众账号
     */
    private String isSubscribe;

    /**
     * 渠道订单号
     */
    private String payChannelOrderNo;

    /**
     * 商户订单号
     */
    private String merchantOrderNo;

    /**
     * 微信支付子商户APPID
     */
    private String subAppid;

    /**
     * 微信优惠金额
     */
    private BigDecimal couponFee;

    /**
     * 支付宝用户账号
     */
    private String buyerLogonId;

    /**
     * 支付宝用户UID
     */
    private String buyerUserId;

    /**
     * 商品信息
     */
    private String goodsTag;

    /**
     * 微信用户OPENID
     */
    private String openId;

    /**
     * 收银员id
     */
    private String operatorId;

    /**
     * 门店号
     */
    private String storeId;

    /**
     * 终端IP
     */
    private String deviceIp;

    /**
     * 清算方式
     */
    private String settleType;

    /**
     * 商品描述
     */
    private String attach;

    /**
     * 付款时间
     */
    private Date gmtPayment;

    /**
     * 网联订单生成时间
     */
    private String orderTime;
}
