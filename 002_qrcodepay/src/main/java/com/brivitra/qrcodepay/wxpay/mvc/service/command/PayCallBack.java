/*
 * Holds the fields of a WeChat Pay payment result in one mutable object: the return and business
 * result codes, merchant and user identifiers, amounts, coupon usage, and the WeChat and merchant
 * order numbers. Fields keep the snake_case key names, with amounts held as Integer except
 * settlement_total_fee, which is a String.
 */
package com.brivitra.qrcodepay.wxpay.mvc.service.command;

import com.cloudrelation.weixin.pay.protocol.CouponData;
import lombok.Data;

import java.util.List;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for every field, so the class
 * has no hand-written methods.
 */
@Data
public class PayCallBack {

    /**
     * 返回码
     */
    private String return_code;
    /**
     * 返回信息
     */
    private String return_msg;
    /**
     * 小程序ID
     */
    private String appid;
    /**
     * 商户号
     */
    private String mch_id;
    /**
     * 子小程序id
     */
    private String sub_appid;
    /**
     * 子商户号或特约商户
     */
    private String sub_mch_id;
    /**
     * 设备号
     */
    private String device_info;
    /**
     * 是否关注公众账号
     */
    private String is_subscribe;
    /**
     * 随机字符串
     */
    private String nonce_str;
    /**
     * 子是否关注
     */
    private String sub_is_subscribe;
    /**
     * 签名
     */
    private String sign;
    /**
     * 业务结果
     */
    private String result_code;
    /**
     * 错误代码
     */
    private String err_code;
    /**
     * 错误代码描述
     */
    private String err_code_des;
    /**
     * 用户标识
     */
    private String openid;
    /**
     * 子用户标识
     */
    private String sub_openid;
    /**
     * 交易类型
     */
    private String trade_type;
    /**
     * 付款银行
     */
    private String bank_type;
    /**
     * 总金额
     */
    private Integer total_fee;
    /**
     * 货币种类
     */
    private String fee_type;
    /**
     * 现金金额
     */
    private Integer cash_fee;
    /**
     * 现金支付货币种类
     */
    private String cash_fee_type;
    /**
     * 应结订单金额
     */
    private String settlement_total_fee;
    /**
     * 代金券金额
     */
    private Integer coupon_fee;
    /**
     * 代金券使用数量
     */
    private Integer coupon_count;

    /**
     * Holds one CouponData per coupon beside the coupon_fee total and coupon_count, and is the
     * only field named in camelCase.
     */
    private List<CouponData> couponDataList;
    /**
     * 微信订单号
     */
    private String transaction_id;
    /**
     * 商户订单号
     */
    private String out_trade_no;
    /**
     * 商家数据包
     */
    private String attach;
    /**
     * 支付完成时间
     */
    private String time_end;


}
