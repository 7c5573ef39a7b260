/*
 * Serializable bean that carries a payment's request fields, such as the auth code, merchant order
 * number and amount, together with its result fields, such as trade state, trade numbers and the
 * list of fund bills used.
 */
package com.brivitra.qrcodepay.mvc.service.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@Data
public class MicropayDTO implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while fields stay compatible.
     */
    private static final long serialVersionUID = -7066045894481873447L;

    // 当前支付状态
    private String tradeState;
    // 支付系统的交易单号
    private String tradeNumber;
    // 支付渠道的交易单号
    private String payChannelOrderNumber;
    // 交易对应的原交易单号
    private String orgTradeNumber;
    // 付款人信息
    private String payerId;
    // 支付完成时间
    private String payTime;
    // 交易使用的资金账户信息
    private List<FundBill> fundBillList;
    // 系统商户id
    private Long merchantId;
    // 交易开始时间
    private String transactionTime;
    // 支付对象描述
    private String body;
    // 支付授权码
    private String authCode;
    // 商户订单号
    private String transactionNumber;
    // 本次交易金额
    private BigDecimal transactionFee;
    // 订单过期时间
    private Integer timeoutExpress;
    // 交易特征值
    private String goodsTag;
    // 支付对象的扩展描述
    private String detail;
    // 交易的附加信息
    private String attach;



}
