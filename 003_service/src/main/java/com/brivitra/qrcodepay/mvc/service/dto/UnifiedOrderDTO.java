/*
 * Holds unified order results: WeChat payment parameters plus system, channel and original trade
 * numbers.
 */
package com.brivitra.qrcodepay.mvc.service.dto;

import lombok.Data;

@Data
public class UnifiedOrderDTO {
    //微信APPid
    private String appid;
    //随机字符串
    private String nonceStr;
    //签名
    private String sign;
    //签名类型
    private String signType;
    //预支付ID
    private String prepayId;
    //时间戳
    private String timestamp;
    //系统商交易流水号
    private String tradeNumber;
    //支付通道返回订单号
    private String payChannelOrderNumber;
    //原支付交易流水号
    private String orgTradeNumber;

    private String paymentUrl;

    /**
     * Stored as a raw string; this class does no parsing.
     */
    private String resultJsonParam;
}
