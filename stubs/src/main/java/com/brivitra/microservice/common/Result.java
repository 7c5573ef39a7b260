package com.brivitra.microservice.common;

import lombok.Data;

/**
 * Replacement for the outside microservice common library: the answer of every REST call.
 */
@Data
public class Result<T> {

    private String code;
    private String message;
    private T data;
}
