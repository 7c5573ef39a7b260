package com.brivitra.polypay.mybank.request;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Replacement for the outside MyBank poly-pay SDK (request).
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MybankOrderCloseRequest extends MybankRequest {
    private String orderNum;
}
