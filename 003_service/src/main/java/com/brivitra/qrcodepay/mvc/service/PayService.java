/*
 * Declares the HTTP contract for the payment flow: barcode collection, signboard order creation
 * and its payment-status refresh, refunds and refund-status refresh, payment-platform callbacks,
 * barcode reversal and order closing. Each operation is a POST endpoint under one shared prefix.
 * Each takes a command object and returns a Result, which carries a matching DTO for most
 * operations; callback and closeOrder return a bare Result with no typed payload. Only callback
 * marks its parameter with @RequestBody, so it alone receives the request body, the platform's
 * notification, as a raw XML string.
 */
package com.brivitra.qrcodepay.mvc.service;

import com.brivitra.microservice.common.Result;
import com.brivitra.qrcodepay.mvc.service.command.CloseOrderCommand;
import com.brivitra.qrcodepay.mvc.service.command.MicropayCommand;
import com.brivitra.qrcodepay.mvc.service.command.RefreshCommand;
import com.brivitra.qrcodepay.mvc.service.command.RefundCommand;
import com.brivitra.qrcodepay.mvc.service.command.RefundRefreshCommand;
import com.brivitra.qrcodepay.mvc.service.command.ReverseCommand;
import com.brivitra.qrcodepay.mvc.service.command.UnifiedOrderCommand;
import com.brivitra.qrcodepay.mvc.service.dto.MicropayDTO;
import com.brivitra.qrcodepay.mvc.service.dto.RefreshDTO;
import com.brivitra.qrcodepay.mvc.service.dto.RefundDTO;
import com.brivitra.qrcodepay.mvc.service.dto.RefundRefreshDTO;
import com.brivitra.qrcodepay.mvc.service.dto.ReverseDTO;
import com.brivitra.qrcodepay.mvc.service.dto.UnifiedOrderDTO;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The class-level /pay prefix is joined with each method's value, so micropay is served at
 * /pay/micropay and closeOrder at /pay/close-order; changing this prefix moves every endpoint in
 * the interface at once.
 */
@RequestMapping("/pay")
public interface PayService {

    /**
     * 条码收款
     * @param command
     * @return
     */
    @RequestMapping(value = "/micropay", method = RequestMethod.POST)
    Result<MicropayDTO> micropay(MicropayCommand command);


    /**
     * 支付宝服务生活窗，标牌生成
     * @param command
     * @return
     */
    @RequestMapping(value = "/unified-order", method = RequestMethod.POST)
    Result<UnifiedOrderDTO> unifiedOrder(UnifiedOrderCommand command);

    /**
     * 标牌收款，支付状态刷新
     * @param command
     * @return
     */
    @RequestMapping(value = "/refresh", method = RequestMethod.POST)
    Result<RefreshDTO> refresh(RefreshCommand command);

    /**
     * 退款
     * @param command
     * @return
     */
    @RequestMapping(value = "/refund", method = RequestMethod.POST)
    Result<RefundDTO> refund(RefundCommand command);


    /**
     * 退款退款刷新
     * @param command
     * @return
     */
    @RequestMapping(value = "/refund-refresh", method = RequestMethod.POST)
    Result<RefundRefreshDTO> refundRefresh(RefundRefreshCommand command);

    /**
     * 支付平台回调
     * @param xml
     * @return
     */
    @RequestMapping(value = "/callback", method = RequestMethod.POST)
    Result callback(@RequestBody String xml);

    /**
     * 反扫撤销
     * @param command
     * @return
     */
    @RequestMapping(value = "/reverse", method = RequestMethod.POST)
    Result<ReverseDTO> reverse(ReverseCommand command);

    /**
     * 关闭订单
     * @param command
     * @return
     */
    @RequestMapping(value = "/close-order", method = RequestMethod.POST)
    Result closeOrder(CloseOrderCommand command);
}
