package com.brivitra.qrcodepay.wxpay.mvc.dao.defaultdatabase.model;

import lombok.Data;

/**
 * A row of auto_merchant: a merchant of the system (default database).
 */
@Data
public class AutoMerchant {

    /**
     * The merchantId used by pay requests and the signing tables.
     */
    private Long id;

    private Byte status;

    private String subMchId;
}
