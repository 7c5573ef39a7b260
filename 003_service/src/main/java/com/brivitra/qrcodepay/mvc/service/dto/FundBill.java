/*
 * Serializable bean for one fund bill: its type, channel, fee amount and settlement flag, with
 * Lombok @Data accessors.
 */
package com.brivitra.qrcodepay.mvc.service.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class FundBill implements Serializable {
    private static final long serialVersionUID = -7172026705725795438L;
    private String fundBillType;
    private String fundBillChannel;
    private BigDecimal totalFee;
    private String isSettlement;

}
