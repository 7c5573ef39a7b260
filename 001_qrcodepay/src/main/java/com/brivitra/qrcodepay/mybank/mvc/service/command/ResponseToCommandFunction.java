/*
 * Converts the raw result of a bank call, carried in a CommandResponseHolder together with the
 * command that produced it, into this module's OrderPayCommand or OrderRefundCommand. Each public
 * method first checks that its argument is a holder, then uses getCommand to require the exact
 * command class it expects and getResponse to pick out the exact response class, and copies fields
 * across. Amount strings become BigDecimal through transformBigDecimal. A wrong command class
 * throws, while a missing or mismatched response yields null. changeToCallback is the one method
 * that reads no command from the holder.
 */
package com.brivitra.qrcodepay.mybank.mvc.service.command;

import com.brivitra.polypay.mybank.request.MybankOrderCallbackRequest;
import com.brivitra.polypay.mybank.response.MybankCommonPayOrderResponse;
import com.brivitra.polypay.mybank.response.MybankOrderQueryResponse;
import com.brivitra.polypay.mybank.response.MybankOrderRefundQueryResponse;
import com.brivitra.polypay.mybank.response.MybankOrderRefundResponse;
import com.brivitra.qrcodepay.common.util.DateUtil;
import com.brivitra.qrcodepay.mvc.service.command.MicropayCommand;
import com.brivitra.qrcodepay.mvc.service.command.RefreshCommand;
import com.brivitra.qrcodepay.mvc.service.command.RefundCommand;
import com.brivitra.qrcodepay.mvc.service.command.RefundRefreshCommand;
import com.brivitra.qrcodepay.mvc.service.command.UnifiedOrderCommand;
import com.brivitra.qrcodepay.mvc.service.common.response.holder.CommandResponseHolder;
import com.brivitra.qrcodepay.mvc.service.exception.PayExceptionCodeType;
import com.brivitra.qrcodepay.mybank.mvc.service.common.MyBankRespCode;
import com.brivitra.qrcodepay.mybank.mvc.service.common.State;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds no per-call state: every method is static and the only field is a constant.
 */
public final class ResponseToCommandFunction {
    /**
     * Date format that changeToRefreshCommand, refundRefreshCommand and changeToCallback use both
     * to format a bank timestamp and to parse it back, so the two DateUtil calls in each of them
     * must keep sharing this value.
     */
    private final static String pattern = "yyyy-MM-dd HH:mm:ss";

    /**
     * 银行直连刷卡支付结果，构造函数
     */
    public static OrderPayCommand changeToMicroPayCommand(Object response) {
        // An argument that is null or not a CommandResponseHolder gives null rather than an
        // exception; the instanceof test alone already rejects null.
        if (response == null || !(response instanceof CommandResponseHolder)) {
            return null;
        }
        CommandResponseHolder responseHolder = (CommandResponseHolder) response;
        // getCommand runs before getResponse, so a holder with the wrong command type throws
        // IllegalStateException even when its response is also missing.
        MicropayCommand micropayCommand = getCommand(responseHolder, MicropayCommand.class);
        MybankCommonPayOrderResponse mybankCommonPayOrderResponse = getResponse(responseHolder, MybankCommonPayOrderResponse.class);
        if (micropayCommand == null) {
            throw new IllegalStateException("ResponseResolverFactory创建时传输了错误的Command对象");
        }
        // getResponse returns null when the holder's response is absent or is not exactly
        // MybankCommonPayOrderResponse, and that case reaches the caller as a null result.
        if (mybankCommonPayOrderResponse == null) {
            return null;
        }
        OrderPayCommand orderPayCommand = new OrderPayCommand();
        //订单请求时间
        orderPayCommand.setOrderTime(micropayCommand.getTransactionTime());
        //交易号
        orderPayCommand.setTransactionNumber(micropayCommand.getTransactionNumber());
        //商户订单号
        orderPayCommand.setOrderNo(mybankCommonPayOrderResponse.getMerOrderNo());
        //系统订单号
        orderPayCommand.setPolyOrderNumber(mybankCommonPayOrderResponse.getOrderNum());
        //系统商户号
        orderPayCommand.setPolyMerchantNumber(mybankCommonPayOrderResponse.getMerchantNum());
        //交易渠道
        orderPayCommand.setChannelType(mybankCommonPayOrderResponse.getPayChlDesc());
        //支付渠道订单号
        orderPayCommand.setPayChannelOrderNo(mybankCommonPayOrderResponse.getPayOrderId());
        //订单状态
        if (StringUtils.isNotBlank(mybankCommonPayOrderResponse.getStatus())) {
            // A non-blank status of "0" maps to SUCCESS and any other non-blank value maps to
            // PAYING; a blank or null status leaves the status unset at this point.
            if ("0".equals(mybankCommonPayOrderResponse.getStatus())) {
                orderPayCommand.setStatus(State.SUCCESS.getName());
            } else {
                orderPayCommand.setStatus(State.PAYING.getName());
            }
        }
        // The error code can override the status just set. If it resolves to a MyBankRespCode
        // whose type is NEED_QUERY, the order is marked PAYING, so a response with status "0" and
        // such a code still ends as PAYING. A code that resolves to null or to another type leaves
        // the status alone.
        MyBankRespCode myBankRespCode = MyBankRespCode.getMyBankRespCode(mybankCommonPayOrderResponse.getErrorCode());
        if (myBankRespCode != null) {
            if (myBankRespCode.payExceptionCodeType == PayExceptionCodeType.NEED_QUERY) {
                orderPayCommand.setStatus(State.PAYING.getName());
            }
        }
        //买家登录账号
        orderPayCommand.setBuyerLogonId(mybankCommonPayOrderResponse.getLoginId());
        //买家用户标识
        orderPayCommand.setBuyerUserId(mybankCommonPayOrderResponse.getUserId());
        //开票金额  InvoiceAmt
        orderPayCommand.setInvoiceAmount(transformBigDecimal(mybankCommonPayOrderResponse.getInvoiceAmt()));
        //用户实际支付金额 PayAmt
        orderPayCommand.setBuyerPayAmount(transformBigDecimal(mybankCommonPayOrderResponse.getPayAmt()));
        //商户实际收款金额 ReceiptAmt
        orderPayCommand.setReceiptAmount(transformBigDecimal(mybankCommonPayOrderResponse.getReceiptAmt()));
        //交易金额
        orderPayCommand.setTotalAmount(transformBigDecimal(mybankCommonPayOrderResponse.getTxnAmt()));

        //交易成功时间
        Date gmtPayment = DateUtil.formatCSTDate(mybankCommonPayOrderResponse.getPayTime());
        // Here the pay time goes through DateUtil.formatCSTDate, while the query and callback
        // paths convert a timestamp through pattern instead.
        orderPayCommand.setGmtPayment(gmtPayment);
        //付款银行
        orderPayCommand.setBankType(mybankCommonPayOrderResponse.getBankType());
        //券金额
        orderPayCommand.setCouponFee(transformBigDecimal(mybankCommonPayOrderResponse.getCouponFee()));
        //是否信用卡
        orderPayCommand.setCredit(mybankCommonPayOrderResponse.getCredit());
        return orderPayCommand;
    }

    /**
     * 银行直连统一下单，构造函数
     */
    public static OrderPayCommand changeToUnifiedOrderCommand(Object response) {
        // Same checks as changeToMicroPayCommand, but requiring an UnifiedOrderCommand; the
        // mapping below matches that method field for field, including both status rules.
        if (response == null || !(response instanceof CommandResponseHolder)) {
            return null;
        }
        CommandResponseHolder responseHolder = (CommandResponseHolder) response;
        UnifiedOrderCommand unifiedOrderCommand = getCommand(responseHolder, UnifiedOrderCommand.class);
        MybankCommonPayOrderResponse mybankCommonPayOrderResponse = getResponse(responseHolder, MybankCommonPayOrderResponse.class);
        if (unifiedOrderCommand == null) {
            throw new IllegalStateException("ResponseResolverFactory创建时传输了错误的Command对象");
        }
        if (mybankCommonPayOrderResponse == null) {
            return null;
        }
        OrderPayCommand orderPayCommand = new OrderPayCommand();
        orderPayCommand.setOrderTime(unifiedOrderCommand.getTransactionTime());
        //交易号
        orderPayCommand.setTransactionNumber(unifiedOrderCommand.getTransactionNumber());
        //商户订单号
        orderPayCommand.setOrderNo(mybankCommonPayOrderResponse.getMerOrderNo());
        //系统订单号
        orderPayCommand.setPolyOrderNumber(mybankCommonPayOrderResponse.getOrderNum());
        //系统商户号
        orderPayCommand.setPolyMerchantNumber(mybankCommonPayOrderResponse.getMerchantNum());
        //交易渠道
        orderPayCommand.setChannelType(mybankCommonPayOrderResponse.getPayChlDesc());
        //支付渠道订单号
        orderPayCommand.setPayChannelOrderNo(mybankCommonPayOrderResponse.getPayOrderId());
        //订单状态
        if (StringUtils.isNotBlank(mybankCommonPayOrderResponse.getStatus())) {
            if ("0".equals(mybankCommonPayOrderResponse.getStatus())) {
                orderPayCommand.setStatus(State.SUCCESS.getName());
            } else {
                orderPayCommand.setStatus(State.PAYING.getName());
            }
        }
        // As in changeToMicroPayCommand, a NEED_QUERY error code replaces even a SUCCESS status
        // with PAYING.
        MyBankRespCode myBankRespCode = MyBankRespCode.getMyBankRespCode(mybankCommonPayOrderResponse.getErrorCode());
        if (myBankRespCode != null) {
            if (myBankRespCode.payExceptionCodeType == PayExceptionCodeType.NEED_QUERY) {
                orderPayCommand.setStatus(State.PAYING.getName());
            }
        }
        //买家登录账号
        orderPayCommand.setBuyerLogonId(mybankCommonPayOrderResponse.getLoginId());
        //买家用户标识
        orderPayCommand.setBuyerUserId(mybankCommonPayOrderResponse.getUserId());
        //开票金额  InvoiceAmt
        orderPayCommand.setInvoiceAmount(transformBigDecimal(mybankCommonPayOrderResponse.getInvoiceAmt()));
        //用户实际支付金额 PayAmt
        orderPayCommand.setBuyerPayAmount(transformBigDecimal(mybankCommonPayOrderResponse.getPayAmt()));
        //商户实际收款金额 ReceiptAmt
        orderPayCommand.setReceiptAmount(transformBigDecimal(mybankCommonPayOrderResponse.getReceiptAmt()));
        //交易金额
        orderPayCommand.setTotalAmount(transformBigDecimal(mybankCommonPayOrderResponse.getTxnAmt()));
        //交易成功时间
        Date gmtPayment = DateUtil.formatCSTDate(mybankCommonPayOrderResponse.getPayTime());
        orderPayCommand.setGmtPayment(gmtPayment);
        //付款银行
        orderPayCommand.setBankType(mybankCommonPayOrderResponse.getBankType());
        //券金额
        orderPayCommand.setCouponFee(transformBigDecimal(mybankCommonPayOrderResponse.getCouponFee()));
        //是否信用卡
        orderPayCommand.setCredit(mybankCommonPayOrderResponse.getCredit());
        return orderPayCommand;
    }

    /**
     * 银行直连 查询订单支付结果，构造函数
     */
    public static OrderPayCommand changeToRefreshCommand(Object response) {
        // Requires exactly a RefreshCommand and a MybankOrderQueryResponse.
        if (response == null || !(response instanceof CommandResponseHolder)) {
            return null;
        }
        CommandResponseHolder responseHolder = (CommandResponseHolder) response;
        RefreshCommand refreshCommand = getCommand(responseHolder, RefreshCommand.class);
        MybankOrderQueryResponse refreshResponse = getResponse(responseHolder, MybankOrderQueryResponse.class);
        if (refreshCommand == null) {
            throw new IllegalStateException("ResponseResolverFactory创建时传输了错误的Command对象");
        }
        if (refreshResponse == null) {
            return null;
        }
        OrderPayCommand orderPayCommand = new OrderPayCommand();
        // Only the order time comes from the command; every other field comes from the query
        // response, including the transaction number, which is read from its outOrderNum.
        orderPayCommand.setOrderTime(refreshCommand.getTransactionTime());
        //交易号
        orderPayCommand.setTransactionNumber(refreshResponse.getOutOrderNum());
        //商户订单号
        orderPayCommand.setOrderNo(refreshResponse.getMerOrderNo());
        //系统订单号
        orderPayCommand.setPolyOrderNumber(refreshResponse.getOrderNum());
        //系统商户号
        orderPayCommand.setPolyMerchantNumber(refreshResponse.getMerchantNum());
        //支付渠道订单号
        orderPayCommand.setPayChannelOrderNo(refreshResponse.getPayOrderId());
        //买家登录账号
        orderPayCommand.setBuyerLogonId(refreshResponse.getLoginId());
        //买家用户标识
        orderPayCommand.setBuyerUserId(refreshResponse.getUserId());
        //开票金额  InvoiceAmt
        orderPayCommand.setInvoiceAmount(transformBigDecimal(refreshResponse.getInvoiceAmt()));
        //用户实际支付金额 PayAmt
        orderPayCommand.setBuyerPayAmount(transformBigDecimal(refreshResponse.getPayAmt()));
        //商户实际收款金额 ReceiptAmt
        orderPayCommand.setReceiptAmount(transformBigDecimal(refreshResponse.getReceiptAmt()));
        //交易金额
        orderPayCommand.setTotalAmount(transformBigDecimal(refreshResponse.getTxnAmt()));
        //交易成功时间
        //需要将时间戳转为字符串格式
        String s = DateUtil.stampToDate(refreshResponse.getPayTime(), pattern);
        // The pay timestamp is first formatted into a string with pattern, then parsed back with
        // the same pattern to give gmtPayment.
        Date gmtPayment = DateUtil.stringToDate(s, pattern);
        // Unlike the two pay methods, the status set next is the bank value copied as it is, with
        // no "0"-to-SUCCESS mapping and no NEED_QUERY override.
        orderPayCommand.setGmtPayment(gmtPayment);
        //订单状态
        orderPayCommand.setStatus(refreshResponse.getStatus());
        //付款银行
        orderPayCommand.setBankType(refreshResponse.getBankType());
        //券金额
        orderPayCommand.setCouponFee(transformBigDecimal(refreshResponse.getCouponFee()));
        //是否信用卡
        orderPayCommand.setCredit(refreshResponse.getCredit());
        //子应用ID
        orderPayCommand.setSubAppid(refreshResponse.getSubAppid());
        //结算类型
        orderPayCommand.setSettleType(refreshResponse.getSettleType());
        //Ip地址
        orderPayCommand.setDeviceIp(refreshResponse.getDeviceIp());
        //商品标记
        orderPayCommand.setGoodsTag(refreshResponse.getGoodsTag());
        // Unlike the pay-order methods, this result also carries the sub app id, settle type,
        // device IP and goods tag from the query response.
        return orderPayCommand;
    }

    /**
     * 银行直连 申请退款，构造函数
     */
    public static OrderRefundCommand refundCommand(Object response) {
        // Requires exactly a RefundCommand and a MybankOrderRefundResponse.
        if (response == null || !(response instanceof CommandResponseHolder)) {
            return null;
        }
        CommandResponseHolder responseHolder = (CommandResponseHolder) response;
        RefundCommand refundCommand = getCommand(responseHolder, RefundCommand.class);
        MybankOrderRefundResponse mybankOrderRefundResponse = getResponse(responseHolder, MybankOrderRefundResponse.class);
        if (refundCommand == null) {
            throw new IllegalStateException("ResponseResolverFactory创建时传输了错误的Command对象");
        }
        if (mybankOrderRefundResponse == null) {
            return null;
        }
        // Only the transaction number, refund amount, both refund numbers and refund time are
        // filled; the order number, trade state, reason and gmtRefundMent stay unset, and a blank
        // refund amount becomes 0.00.
        OrderRefundCommand orderRefundCommand = new OrderRefundCommand();
        //交易流水号
        orderRefundCommand.setTransactionNumber(refundCommand.getTransactionNumber());
        //退款金额
        orderRefundCommand.setRefundAmount(transformBigDecimal(mybankOrderRefundResponse.getRefundAmt()));
        //平台退款单号
        orderRefundCommand.setRefundOrderNo(mybankOrderRefundResponse.getRefundNum());
        //退款流水单号
        orderRefundCommand.setRefundTransactionNumber(mybankOrderRefundResponse.getOutRefundNum());
        //退款时间
        orderRefundCommand.setRefundTime(refundCommand.getRefundTransactionTime());
        return orderRefundCommand;
    }

    /**
     * 银行直连 申请退款结果查询
     */
    public static OrderRefundCommand refundRefreshCommand(Object response) {
        // Requires exactly a RefundRefreshCommand and a MybankOrderRefundQueryResponse.
        if (response == null || !(response instanceof CommandResponseHolder)) {
            return null;
        }
        CommandResponseHolder responseHolder = (CommandResponseHolder) response;
        RefundRefreshCommand refundRefreshCommand = getCommand(responseHolder, RefundRefreshCommand.class);
        MybankOrderRefundQueryResponse refundQueryResponse = getResponse(responseHolder, MybankOrderRefundQueryResponse.class);
        if (refundRefreshCommand == null) {
            throw new IllegalStateException("ResponseResolverFactory创建时传输了错误的Command对象");
        }
        if (refundQueryResponse == null) {
            return null;
        }
        // Unlike refundCommand, the order number, reason, status and bank refund time come from
        // the query response, with the order number read from its orderNum.
        OrderRefundCommand orderRefundCommand = new OrderRefundCommand();
        //交易流水号
        orderRefundCommand.setTransactionNumber(refundRefreshCommand.getTransactionNumber());
        //退款金额
        orderRefundCommand.setRefundAmount(transformBigDecimal(refundQueryResponse.getRefundAmt()));
        //商户订单号
        orderRefundCommand.setOrderNo(refundQueryResponse.getOrderNum());
        //平台退款单号
        orderRefundCommand.setRefundOrderNo(refundQueryResponse.getRefundNum());
        //退款流水单号
        orderRefundCommand.setRefundTransactionNumber(refundQueryResponse.getOutRefundNum());
        //退款原因
        orderRefundCommand.setRefundReason(refundQueryResponse.getRefundReason());
        // StringUtils.isNoneBlank with a single argument acts like isNotBlank, so a blank or null
        // refund status leaves tradeState unset instead of setting an empty value.
        if (StringUtils.isNoneBlank(refundQueryResponse.getRefundStatus())) {
            orderRefundCommand.setTradeState(refundQueryResponse.getRefundStatus());
        }
        //退款，交易时间
        String s = DateUtil.stampToDate(refundQueryResponse.getRefundTime(), pattern);
        // Same format-then-parse trip through pattern as in changeToRefreshCommand; gmtRefundMent
        // records the bank's refund time, while refundTime below keeps the time taken from the
        // request command.
        Date gmtRefundment = DateUtil.stringToDate(s, pattern);
        orderRefundCommand.setGmtRefundMent(gmtRefundment);
        //退款时间,发起退款时间
        orderRefundCommand.setRefundTime(refundRefreshCommand.getRefundTransactionTime());
        return orderRefundCommand;
    }

    /**
     * 银行直连 异步回调  订单支付结果，构造函数
     */
    public static OrderPayCommand changeToCallback(Object response) {
        // Only the response slot of the holder is read, so a holder carrying any command, or none,
        // is accepted.
        if (response == null || !(response instanceof CommandResponseHolder)) {
            return null;
        }
        CommandResponseHolder responseHolder = (CommandResponseHolder) response;
        // The callback data sits in the holder's response slot even though its type is a request
        // class; any other type there yields null.
        MybankOrderCallbackRequest callbackRequest = getResponse(responseHolder, MybankOrderCallbackRequest.class);
        //没有回调对象 不做处理
        if (callbackRequest == null) {
            return null;
        }
        // A callback sets no order time, merchant order number or status; only identifiers, the
        // buyer user id, amounts, sub app id, pay time and bank type are copied.
        OrderPayCommand orderPayCommand = new OrderPayCommand();
        //交易号
        orderPayCommand.setTransactionNumber(callbackRequest.getOutOrderNum());
        //系统订单号
        orderPayCommand.setPolyOrderNumber(callbackRequest.getOrderNum());
        //系统商户号
        orderPayCommand.setPolyMerchantNumber(callbackRequest.getMerchantNum());
        //支付渠道订单号
        orderPayCommand.setPayChannelOrderNo(callbackRequest.getPayChanOrderNo());
        //买家用户标识
        orderPayCommand.setBuyerUserId(callbackRequest.getUserId());
        //开票金额  InvoiceAmt
        orderPayCommand.setInvoiceAmount(transformBigDecimal(callbackRequest.getInvoiceAmt()));
        //用户实际支付金额 PayAmt
        orderPayCommand.setBuyerPayAmount(transformBigDecimal(callbackRequest.getPayAmt()));
        //商户实际收款金额 ReceiptAmt
        orderPayCommand.setReceiptAmount(transformBigDecimal(callbackRequest.getReceiptAmt()));
        //交易金额
        orderPayCommand.setTotalAmount(transformBigDecimal(callbackRequest.getTxnAmt()));
        //券金额
        orderPayCommand.setCouponFee(transformBigDecimal(callbackRequest.getCouponFee()));
        //子应用ID
        orderPayCommand.setSubAppid(callbackRequest.getSub_appid());
        //交易成功时间
        //需要将时间戳转为字符串格式
        String s = DateUtil.stampToDate(callbackRequest.getTxnTm(), pattern);
        // The callback timestamp is read from txnTm and takes the same format-then-parse trip
        // through pattern as on the query paths.
        Date gmtPayment = DateUtil.stringToDate(s, pattern);
        orderPayCommand.setGmtPayment(gmtPayment);
        //付款银行
        orderPayCommand.setBankType(callbackRequest.getBankType());
        //买家用户标识
        orderPayCommand.setBuyerUserId(callbackRequest.getUserId());
        return orderPayCommand;
    }


    /**
     * Returns the holder's command cast to T, or throws: IllegalArgumentException for a null
     * holder and IllegalStateException when the command is null or its runtime class is not
     * exactly commandClazz. The test compares classes with equals, so a subclass of the expected
     * command is rejected too.
     */
    private static <T> T getCommand(CommandResponseHolder responseHolder, Class<T> commandClazz) {
        if (responseHolder == null) {
            throw new IllegalArgumentException("holder is null!");
        }
        if (responseHolder.getCommand() == null || !responseHolder.getCommand().getClass().equals(commandClazz)) {
            throw new IllegalStateException("ResponseResolverFactory创建时传输了错误的Command对象");
        }
        return (T) responseHolder.getCommand();
    }

    /**
     * Mirrors getCommand for the response slot, but a null or mismatched response returns null
     * instead of throwing, which lets the public methods report a missing bank result as a null
     * conversion. The class must match exactly, so a subclass also gives null.
     */
    private static <T> T getResponse(CommandResponseHolder responseHolder, Class<T> responseClazz) {
        if (responseHolder == null) {
            throw new IllegalArgumentException("holder is null!");
        }
        if (responseHolder.getResponse() == null || !responseHolder.getResponse().getClass().equals(responseClazz)) {
            return null;
        }
        return (T) responseHolder.getResponse();
    }

    /**
     * 把一个String 转成BigDecimal
     * 如果是空的 则设置成0.00
     */
    private static BigDecimal transformBigDecimal(String pars) {
        // Starting from 0.00, with scale 2, maps null, empty or blank input to zero instead of
        // failing.
        BigDecimal bigDecimal = new BigDecimal("0.00");
        // Non-blank text is parsed as it is and keeps its own scale, so "12.5" gives 12.5 with
        // scale 1 rather than 12.50. Text that is not a plain number, including one with
        // surrounding spaces, makes the BigDecimal constructor throw NumberFormatException, which
        // escapes the public method.
        if (StringUtils.isNotBlank(pars)) {
            bigDecimal = new BigDecimal(pars);
        }
        return bigDecimal;
    }
}
