/*
 * Holds one promotion entry with every value kept as a string; fastjson maps the snake_case JSON
 * keys onto the camelCase fields.
 */
package com.brivitra.qrcodepay.mvc.service.dto;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

@Data
public class PromotionDetailDTO {

    private String type;
    private String amount;
    /**
     * Without this name fastjson would look for the key otherContribute instead.
     */
    @JSONField(name = "other_contribute")
    private String otherContribute;
    @JSONField(name = "merchant_contribute")
    private String merchantContribute;
    @JSONField(name = "wxpay_contribute")
    private String wxpayContribute;
    @JSONField(name = "promotion_id")
    private String promotionId;
}
