package com.brivitra.polypay.mybank.response;

import com.brivitra.polypay.GenerateResponse;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Replacement for the outside MyBank poly-pay SDK (response).
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MybankOrderCloseResponse extends GenerateResponse {
}
