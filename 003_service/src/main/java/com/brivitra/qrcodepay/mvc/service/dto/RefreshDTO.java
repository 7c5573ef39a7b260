/*
 * Carries a payment's queried status: trade state and its description, amount, payer, goods detail
 * and attach data, times, voucher fund bills, and the system, third-party and merchant order
 * numbers; Lombok supplies the accessors.
 */
package com.brivitra.qrcodepay.mvc.service.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@Data
public class RefreshDTO implements Serializable {

    /**
     * Pinning the ID keeps serialized instances readable across compatible field changes instead
     * of relying on a computed default.
     */
    private static final long serialVersionUID = 1844212974295169482L;

    /**
     * 交易状态（支付状态）
     */
    private String tradeState;
    /**
     * 交易金额
     */
    private BigDecimal transactionFee;
    /**
     * 用户id
     */
    private String payerId;
    /**
     * 商品细节
     */
    private String detail;
    /**
     * 商品数据包
     */
    private String attach;
    /**
     * 交易时间
     */
    private String payTime;
    /**
     * 交易状态描述（支付状态信息）
     */
    private String tradeStateDesc;
    /**
     * 资金账单结构列表（代金券使用情况）
     */
    private List<FundBill> fundBillList;
    /**
     * 第三方订单号
     */
    private String payChannelOrderNumber;
    /**
     * 系统订单号
     */
    private String orgTradeNumber;
    /**
     * 商户id
     */
    private Long merchantId;
    /**
     * 交易时间
     */
    private String transactionTime;
    /**
     * 交易流水号
     */
    private String transactionNumber;
    /**
     * 订单号
     */
    private String tradeNumber;

}
