package com.brivitra.polypay.mybank.response;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Replacement for the outside MyBank poly-pay SDK (response).
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MybankCommonPayOrderResponse extends MybankOrderResponse {
    private String payChlDesc;
    private String appId;
    private String nonceStr;
    private String timestamp;
    private String signType;
    private String paySign;
    private String prePayId;
}
