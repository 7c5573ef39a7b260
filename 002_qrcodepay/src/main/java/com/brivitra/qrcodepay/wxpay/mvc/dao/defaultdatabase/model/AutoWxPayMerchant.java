package com.brivitra.qrcodepay.wxpay.mvc.dao.defaultdatabase.model;

import lombok.Data;

/**
 * A row of auto_wx_pay_merchant: a merchant's WeChat pay signing; verifyStatus and status 3 mean signed (default database).
 */
@Data
public class AutoWxPayMerchant {

    private Long id;

    private Long merchantId;

    private Byte verifyStatus;

    private Byte status;

    /**
     * The auto_wx_isv account this merchant is paid through.
     */
    private Long wxIsvId;
}
