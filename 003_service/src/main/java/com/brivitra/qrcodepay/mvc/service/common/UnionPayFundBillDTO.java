package com.brivitra.qrcodepay.mvc.service.common;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

/**
 * @Description: 银联： 商务系统优惠信息
 */
@Data
public class UnionPayFundBillDTO {

    /**
     * 出资方标识
     */
    @JSONField(name = "spnsrId")
    private String spnsrId;

    /**
     * 出资方的优惠金额
     */
    @JSONField(name = "offstAmt")
    private String offstAmt;

}
