/*
 * Maps a payment notification onto an OrderPay record bound to the given table name, copying
 * identity, status and user fields one for one. It derives a trade state from the two result
 * codes, converts fen amounts to yuan and reformats the completion time. Each amount field is set
 * only when the notification carries it.
 */
package com.brivitra.qrcodepay.wxpay.mvc.service.command.response;

import com.alibaba.fastjson.JSON;
import com.brivitra.qrcodepay.mvc.service.common.TradeState;
import com.brivitra.qrcodepay.wxpay.mvc.service.command.PayCallBack;
import com.brivitra.qrcodepay.wxpay.mvc.service.command.util.ConversionTool;

import java.math.BigDecimal;

/**
 * 视图构造数据类
 */
public class OrderPayBuilder {

    /**
     * 支付成功之后回调，构造回调通知的支付数据实体
     * @param payCallBack pay回调
     * @return Pay回调数据返回实体
     */
    public static OrderPay builder(String tableName, PayCallBack payCallBack){

        OrderPay orderPay = new OrderPay(tableName);
        orderPay.setReturnCode(payCallBack.getReturn_code());
        orderPay.setReturnMsg(payCallBack.getReturn_msg());
        orderPay.setAppid(payCallBack.getAppid());
        orderPay.setMchId(payCallBack.getMch_id());
        orderPay.setSubAppid(payCallBack.getSub_appid());
        orderPay.setSubMchId(payCallBack.getSub_mch_id());
        orderPay.setDeviceInfo(payCallBack.getDevice_info());
        orderPay.setIsSubscribe(payCallBack.getIs_subscribe());
        orderPay.setNonceStr(payCallBack.getNonce_str());
        orderPay.setSubIsSubscribe(payCallBack.getSub_is_subscribe());
        orderPay.setSign(payCallBack.getSign());
        orderPay.setResultCode(payCallBack.getResult_code());
        orderPay.setErrCode(payCallBack.getErr_code());
        orderPay.setErrCodeDes(payCallBack.getErr_code_des());

        orderPay.setOpenid(payCallBack.getOpenid());
        orderPay.setSubOpenid(payCallBack.getSub_openid());

        // Paid only when both the notice and its result say SUCCESS.
        boolean paid = "SUCCESS".equals(payCallBack.getReturn_code()) && "SUCCESS".equals(payCallBack.getResult_code());
        // Any other combination, including a missing code, is stored as PAYERROR.
        orderPay.setTradeState((paid ? TradeState.SUCCESS : TradeState.PAYERROR).getName());
        orderPay.setBankType(payCallBack.getBank_type());
        if(payCallBack.getTotal_fee()!=null) {
            // The total fee arrives in fen and intValue() keeps it whole, so 8800 becomes 88.00.
            orderPay.setTotalFee(BigDecimal.valueOf(payCallBack.getTotal_fee().intValue()).movePointLeft(2));
        }
        orderPay.setFeeType(payCallBack.getFee_type());
        if(payCallBack.getCash_fee()!= null){
            // The cash fee goes through ConversionTool.transformBigDecimal on its string form, not
            // through movePointLeft like the other amounts.
            orderPay.setCashFee(ConversionTool.transformBigDecimal(payCallBack.getCash_fee().toString()));
        }
        orderPay.setCashFeeType(payCallBack.getCash_fee_type());
        if(payCallBack.getSettlement_total_fee()!=null) {
            // The settlement total is also in fen and is scaled by two places.
            orderPay.setSettlementTotalFee(new BigDecimal(payCallBack.getSettlement_total_fee()).movePointLeft(2));
        }
        if(payCallBack.getCoupon_fee()!= null){
            // The coupon fee is scaled the same way; with no coupon fee the field is not set here.
            orderPay.setCouponFee(BigDecimal.valueOf(payCallBack.getCoupon_fee().intValue()).movePointLeft(2));
        }

        orderPay.setCouponCount(payCallBack.getCoupon_count());
        // The coupon list is kept as a single JSON string.
        orderPay.setCouponData(JSON.toJSONString(payCallBack.getCouponDataList()));
        orderPay.setTransactionId(payCallBack.getTransaction_id());
        orderPay.setTransactionNumber(payCallBack.getOut_trade_no());
        orderPay.setAttach(payCallBack.getAttach());
        orderPay.setTimeEnd(payCallBack.getTime_end());
        // This formatted value replaces the raw one set just before, turning the yyyyMMddHHmmss
        // stamp into yyyy-MM-dd HH:mm:ss.
        orderPay.setTimeEnd(ConversionTool.formatTime(payCallBack.getTime_end(),"yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));

        return orderPay;
    }

}
