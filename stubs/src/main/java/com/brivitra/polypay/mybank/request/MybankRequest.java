package com.brivitra.polypay.mybank.request;

import lombok.Data;

/**
 * Replacement for the outside MyBank poly-pay SDK (request).
 */
@Data
public abstract class MybankRequest {
    private String appId;
    private String merchantNum;
    private String nonceStr;
}
