package com.brivitra.qrcodepay.wxpay.mvc.service.command.response;

import lombok.Data;

/**
 * Fields every WeChat pay answer carries, as kept with an order or refund.
 */
@Data
public class OrderBase {

    /**
     * These names match the columns of OrderWxPay and OrderWxRefund.
     */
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
}
