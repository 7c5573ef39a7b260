/*
 * Names the two coupon kinds a promotion detail's type may carry; each constant's string matches
 * its name exactly.
 */
package com.brivitra.qrcodepay.wxpay.mvc.service.command.response;

/**
 * 优惠劵类型
 */
public enum CouponType {
    COUPON("COUPON"),//代金券，是指订单满X使用，直接立减，通常由微信官方或商户作为优惠提供补贴。
    DISCOUNT("DISCOUNT");//折扣券，指订单满X使用，按比例折扣，具体的折扣以创建时设置的折扣信息为准。

    private String name;

    public String getName() {
        return name;
    }

    CouponType(String name) {
        this.name = name;
    }

}
