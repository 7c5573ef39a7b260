/*
 * Wraps a single string field, recall, with Lombok-generated accessors.
 */
package com.brivitra.qrcodepay.mvc.service.dto;

import lombok.Data;

@Data
public class ReverseDTO {
    private String recall;
}
