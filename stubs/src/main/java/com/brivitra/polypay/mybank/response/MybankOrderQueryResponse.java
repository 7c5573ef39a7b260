package com.brivitra.polypay.mybank.response;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Replacement for the outside MyBank poly-pay SDK (response).
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MybankOrderQueryResponse extends MybankOrderResponse {
    private String subAppid;
    private String settleType;
    private String deviceIp;
    private String goodsTag;
    private String goodsDetail;
    private String attachInfo;
}
