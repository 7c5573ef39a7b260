package com.brivitra.qrcodepay.mvc.service.dto;

import java.math.BigDecimal;
import java.util.List;
import lombok.Data;

/**
 * transactionFee is a BigDecimal, unlike the string amounts elsewhere. Every field, fundBillList
 * included, stays null until set.
 */
@Data
public class CallbackDTO {
    //    交易结果
    private String tradeState;
    //    支付宝积分金额  收款总额（分）↑↑↑↑↑
    private BigDecimal transactionFee;
    //          T+D格式YYYYMMDDHHMISS时区GMT+8
//          交易结束时间 T运营商(一般为00B0)
    private String payTime;
    //    交易资金明细列表
    private List<FundBill> fundBillList;
    //      不可空 	10 	16- 	运营商订单流水号 盟支流水号trade_no
    private String transactionNumber;
    //      不可空 	7 	字母+数字 	商户号 机构+商户+终端(门店号+盟支码+终端号) 翼支付分配商户号（4～8位字母数字）
    private String tradeNumber;
}
