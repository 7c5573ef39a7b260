/*
 * Declares the POS cashier HTTP contract: creating an order and updating an order's status, both
 * POST endpoints that return a bare Result with no typed payload.
 */
package com.brivitra.qrcodepay.mvc.service;

import com.brivitra.microservice.common.Result;
import com.brivitra.qrcodepay.mvc.service.command.PosCrateOrderCommand;
import com.brivitra.qrcodepay.mvc.service.command.PosUpdateOrderCommand;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Paths resolve to /pos-pay/crate-order and /pos-pay/update-order, so the crate spelling is part
 * of the path clients call.
 */
@RequestMapping("/pos-pay")
public interface PosPayService {

    /**
     * Pos收银生成订单
     * @param command
     * @return
     */
    @RequestMapping(value = "/crate-order", method = RequestMethod.POST)
    Result crateOrder(PosCrateOrderCommand command);

    /**
     * Pos收银更新订单状态
     * @param command
     * @return
     */
    @RequestMapping(value = "/update-order", method = RequestMethod.POST)
    Result updateOrder(PosUpdateOrderCommand command);



}
