package com.brivitra.polypay;

import lombok.Data;

/**
 * Replacement for the outside MyBank poly-pay SDK (the answer of every call: isSuccess T or F, with errorCode and errorMsg on F).
 */
@Data
public class GenerateResponse {
    private String isSuccess;
    private String errorCode;
    private String errorMsg;
}
