package com.brivitra.qrcodepay.wxpay.mvc.dao.defaultdatabase.model;

import lombok.Data;

/**
 * A row of auto_wx_isv: a WeChat pay service provider account (default database).
 */
@Data
public class AutoWxIsv {

    private Long id;

    private String appId;

    private String mchId;

    private String appKey;

    /**
     * A file path on the server, read with certPassword.
     */
    private String certLocalPath;

    private String certPassword;
}
