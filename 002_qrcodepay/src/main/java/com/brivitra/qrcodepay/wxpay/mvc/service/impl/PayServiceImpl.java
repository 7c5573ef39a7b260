/*
 * Runs WeChat Pay operations for the QR-code payment service behind a REST controller. Every
 * operation except the payment callback first resolves the merchant, its WeChat sub-merchant
 * binding and the service-provider configuration. It then fills a protocol request, sends it
 * through WeiXinPayProxy, and turns a missing response, a failing return_code or a failing
 * result_code into a PayExceptionFactory exception tagged with an error category. The pay,
 * order-query, refund, refund-query and callback paths write the channel response into routed
 * order or refund tables before any success check, so failed answers are stored too. Routed table
 * names come from OrderRouteService, keyed by a date string or a transaction number.
 */
package com.brivitra.qrcodepay.wxpay.mvc.service.impl;

import com.alibaba.fastjson.JSON;
import com.brivitra.microservice.common.Result;
import com.brivitra.microservice.common.ResultUtils;
import com.brivitra.payorder.route.mvc.dao.orderdatabase.model.AutoRuleRecord;
import com.brivitra.payorder.route.mvc.service.OrderRouteService;
import com.brivitra.payorder.route.mvc.service.condition.DateCondition;
import com.brivitra.payorder.route.mvc.service.condition.NumberCondition;
import com.brivitra.payservice.proxy.sal.weixinpay.request.CloseOrderRequest;
import com.brivitra.payservice.proxy.sal.weixinpay.request.MicropayRequest;
import com.brivitra.payservice.proxy.sal.weixinpay.request.OrderQueryRequest;
import com.brivitra.payservice.proxy.sal.weixinpay.request.RefundQueryRequest;
import com.brivitra.payservice.proxy.sal.weixinpay.request.RefundRequest;
import com.brivitra.payservice.proxy.sal.weixinpay.request.ReverseRequest;
import com.brivitra.payservice.proxy.sal.weixinpay.request.UnifiedOrderRequest;
import com.brivitra.qrcodepay.mvc.service.PayService;
import com.brivitra.qrcodepay.mvc.service.command.CloseOrderCommand;
import com.brivitra.qrcodepay.mvc.service.command.MicropayCommand;
import com.brivitra.qrcodepay.mvc.service.command.RefreshCommand;
import com.brivitra.qrcodepay.mvc.service.command.RefundCommand;
import com.brivitra.qrcodepay.mvc.service.command.RefundRefreshCommand;
import com.brivitra.qrcodepay.mvc.service.command.ReverseCommand;
import com.brivitra.qrcodepay.mvc.service.command.UnifiedOrderCommand;
import com.brivitra.qrcodepay.mvc.service.common.TradeState;
import com.brivitra.qrcodepay.mvc.service.dto.CallbackDTO;
import com.brivitra.qrcodepay.mvc.service.dto.MicropayDTO;
import com.brivitra.qrcodepay.mvc.service.dto.RefreshDTO;
import com.brivitra.qrcodepay.mvc.service.dto.RefundDTO;
import com.brivitra.qrcodepay.mvc.service.dto.RefundRefreshDTO;
import com.brivitra.qrcodepay.mvc.service.dto.ReverseDTO;
import com.brivitra.qrcodepay.mvc.service.dto.UnifiedOrderDTO;
import com.brivitra.qrcodepay.mvc.service.event.PaymentEventProvider;
import com.brivitra.qrcodepay.mvc.service.exception.PayExceptionCodeType;
import com.brivitra.qrcodepay.mvc.service.exception.PayExceptionFactory;
import com.brivitra.qrcodepay.mvc.service.exception.PayExceptionType;
import com.brivitra.qrcodepay.wxpay.mvc.dal.orderdatabase.mapper.OrderWxPayDalMapper;
import com.brivitra.qrcodepay.wxpay.mvc.dal.orderdatabase.mapper.OrderWxRefundDalMapper;
import com.brivitra.qrcodepay.wxpay.mvc.dal.orderdatabase.model.OrderWxPayExample;
import com.brivitra.qrcodepay.wxpay.mvc.dal.orderdatabase.model.OrderWxPayWithBLOBs;
import com.brivitra.qrcodepay.wxpay.mvc.dal.orderdatabase.model.OrderWxRefund;
import com.brivitra.qrcodepay.wxpay.mvc.dal.orderdatabase.model.OrderWxRefundExample;
import com.brivitra.qrcodepay.wxpay.mvc.dao.defaultdatabase.mapper.AutoMerchantMapper;
import com.brivitra.qrcodepay.wxpay.mvc.dao.defaultdatabase.mapper.AutoWxIsvMapper;
import com.brivitra.qrcodepay.wxpay.mvc.dao.defaultdatabase.mapper.AutoWxPayMerchantMapper;
import com.brivitra.qrcodepay.wxpay.mvc.dao.defaultdatabase.model.AutoMerchant;
import com.brivitra.qrcodepay.wxpay.mvc.dao.defaultdatabase.model.AutoMerchantExample;
import com.brivitra.qrcodepay.wxpay.mvc.dao.defaultdatabase.model.AutoWxIsv;
import com.brivitra.qrcodepay.wxpay.mvc.dao.defaultdatabase.model.AutoWxIsvExample;
import com.brivitra.qrcodepay.wxpay.mvc.dao.defaultdatabase.model.AutoWxPayMerchant;
import com.brivitra.qrcodepay.wxpay.mvc.dao.defaultdatabase.model.AutoWxPayMerchantExample;
import com.brivitra.qrcodepay.wxpay.mvc.sal.WeiXinPayProxy;
import com.brivitra.qrcodepay.wxpay.mvc.service.command.PayCallBack;
import com.brivitra.qrcodepay.wxpay.mvc.service.command.response.FundBillBuilder;
import com.brivitra.qrcodepay.wxpay.mvc.service.command.response.OrderPay;
import com.brivitra.qrcodepay.wxpay.mvc.service.command.response.OrderPayBuilder;
import com.brivitra.qrcodepay.wxpay.mvc.service.command.response.OrderRefund;
import com.brivitra.qrcodepay.wxpay.mvc.service.command.util.ConversionTool;
import com.cloudrelation.weixin.pay.common.Configuration;
import com.cloudrelation.weixin.pay.protocol.CloseorderReq;
import com.cloudrelation.weixin.pay.protocol.CloseorderResp;
import com.cloudrelation.weixin.pay.protocol.MicropayReq;
import com.cloudrelation.weixin.pay.protocol.MicropayResp;
import com.cloudrelation.weixin.pay.protocol.OrderqueryReq;
import com.cloudrelation.weixin.pay.protocol.OrderqueryResp;
import com.cloudrelation.weixin.pay.protocol.RefundData;
import com.cloudrelation.weixin.pay.protocol.RefundQueryReq;
import com.cloudrelation.weixin.pay.protocol.RefundQueryResp;
import com.cloudrelation.weixin.pay.protocol.RefundReq;
import com.cloudrelation.weixin.pay.protocol.RefundResp;
import com.cloudrelation.weixin.pay.protocol.ReverseReq;
import com.cloudrelation.weixin.pay.protocol.ReverseResp;
import com.cloudrelation.weixin.pay.protocol.UnifiedorderReq;
import com.cloudrelation.weixin.pay.protocol.UnifiedorderResp;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.validation.Valid;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import static com.brivitra.qrcodepay.mvc.service.exception.PayExceptionCodeType.MERCHANT;
import static com.brivitra.qrcodepay.mvc.service.exception.PayExceptionCodeType.NEED_ORDER_AGAIN;
import static com.brivitra.qrcodepay.mvc.service.exception.PayExceptionCodeType.NEED_QUERY;
import static com.brivitra.qrcodepay.mvc.service.exception.PayExceptionCodeType.NON_BUSINESS;
import static com.brivitra.qrcodepay.mvc.service.exception.PayExceptionCodeType.NULL;
import static com.brivitra.qrcodepay.mvc.service.exception.PayExceptionCodeType.PAID;
import static com.brivitra.qrcodepay.mvc.service.exception.PayExceptionCodeType.SYSTEM;
import static com.brivitra.qrcodepay.mvc.service.exception.PayExceptionCodeType.UNKNOWN;
import static com.brivitra.qrcodepay.mvc.service.exception.PayExceptionCodeType.USER;
import static com.brivitra.qrcodepay.mvc.service.exception.PayExceptionType.CANCEL_ORDER_FAILURE;
import static com.brivitra.qrcodepay.mvc.service.exception.PayExceptionType.CLOSE_ORDER_FAILURE;
import static com.brivitra.qrcodepay.mvc.service.exception.PayExceptionType.PAY_FAILURE;
import static com.brivitra.qrcodepay.mvc.service.exception.PayExceptionType.QUERY_FAILURE;
import static com.brivitra.qrcodepay.mvc.service.exception.PayExceptionType.REFUND_FAILURE;
import static com.brivitra.qrcodepay.mvc.service.exception.PayExceptionType.REFUND_QUERY_FAILURE;

/**
 * Exposed as a Spring REST controller implementing PayService. It holds no per-request state, only
 * injected mappers, services and configuration values, so all request data travels through method
 * parameters and locals.
 */
@RestController
public class PayServiceImpl implements PayService {

    private static final Logger log = LoggerFactory.getLogger(PayServiceImpl.class);

    /**
     * Base names handed to the routing service, which answers with a table name and a suffix. The
     * pay name is used for payment orders and the refund name for refund records.
     */
    private static final String ORDER_WX_PAY = "order_wx_pay";
    private static final String ORDER_WX_REFUND = "order_wx_refund";
    private static final String ORDER_WX_BILL = "order_wx_bill";

    /**
     * Compared against both return_code and result_code of every channel response. Any other
     * value, including null, counts as failure.
     */
    private static final String WX_PAY_SUCCESS = "SUCCESS";

    /**
     * Sent as notify_url for JSAPI unified orders and for refunds, so the channel posts its
     * asynchronous notices to this address.
     */
    @Value("${wxPay.returnUrl}")
    private String callbackUrl;

    /**
     * Base directory for service-provider certificates. queryConfiguration joins it with each
     * provider's relative certificate path.
     */
    @Value("${wxPay.localPath}")
    private String certLocalPath;

    /**
     * Resolves the physical table for pay and refund records from either a date string or a
     * transaction number.
     */
    @Autowired
    private OrderRouteService orderRouteService;

    /**
     * Reads and writes payment rows in the routed pay table named by each example or record
     * object.
     */
    @Autowired
    private OrderWxPayDalMapper orderWxPayDalMapper;

    /**
     * Reads and writes refund rows in the routed refund table named by each example or record
     * object.
     */
    @Autowired
    private OrderWxRefundDalMapper orderWxRefundDalMapper;

    @Autowired
    private AutoMerchantMapper autoMerchantMapper;

    /**
     * Holds each merchant's WeChat binding, whose wxIsvId selects the service provider used for
     * credentials and signing.
     */
    @Autowired
    private AutoWxPayMerchantMapper autoWxPayMerchantMapper;

    /**
     * Provider rows supply appId, mchId, appKey and certificate details for the channel
     * Configuration and for JSAPI signing.
     */
    @Autowired
    private AutoWxIsvMapper autoWxIsvMapper;

    /**
     * Receives a CallbackDTO after each payment notice has been stored.
     */
    @Autowired
    private PaymentEventProvider eventProvider;

    /**
     * Carries every outbound channel request. Each call pairs a Configuration built from the
     * provider row with the protocol request.
     */
    @Autowired
    private WeiXinPayProxy weiXinPayProxy;

    /**
     * Charges a payer by a payment auth code. The steps are: resolve merchant data, build a
     * MicropayReq, call the channel, store the response in the routed pay table, then classify
     * failures. On success it returns the command fields plus the channel transaction id, payer
     * openid, pay time and fund bills. A NEED_QUERY failure means the outcome is still open and
     * the caller has to follow up with refresh.
     */
    @Override
    public Result<MicropayDTO> micropay(@Valid @RequestBody MicropayCommand micropayCommand) {

        //查询商户信息
        AutoMerchant merchant = queryMerchantInfo(micropayCommand.getMerchantId(), PAY_FAILURE);

        //查询微信商户信息
        AutoWxPayMerchant wxPayMerchant = queryWxPayMerchantInfo(micropayCommand.getMerchantId(), PAY_FAILURE);

        //查询微信服务商信息
        Configuration configuration = queryConfiguration(wxPayMerchant.getWxIsvId(), PAY_FAILURE);

        /*拼接请求支付参数*/
        long totalFee = 0L;//金额
        // Yuan amounts become integer fen for total_fee: 12.34 times 100 gives 1234. Extra
        // decimals are cut, so 12.345 becomes 1234.5 and then 1234. A null fee leaves 0.
        if (micropayCommand.getTransactionFee() != null) {
            totalFee = micropayCommand.getTransactionFee().multiply(new BigDecimal(100)).longValue();
        }

        //交易起始时间
        Date timeStart = new Date();
        //交易结束时间，默认的失效时间是90
        Date timeoutExpire = DateUtils.addSeconds(timeStart, 90);
        // Only values of at least 60 seconds replace the 90-second default: 45 keeps now+90 s,
        // while 300 gives now+300 s. Start and expiry are both formatted as yyyyMMddHHmmss in the
        // server's default time zone.
        if (micropayCommand.getTimeoutExpress() != null && micropayCommand.getTimeoutExpress() >= 60) {
            timeoutExpire = DateUtils.addSeconds(timeStart, micropayCommand.getTimeoutExpress());
        }
        // The request carries only the sub-merchant number from the merchant row. The provider's
        // appId, mchId, key and certificate travel separately in the Configuration.
        MicropayReq micropayReq = new MicropayReq();
        micropayReq.setSub_mch_id(merchant.getSubMchId());//子商户号
        micropayReq.setBody(micropayCommand.getBody());//商品描述
        micropayReq.setAuth_code(micropayCommand.getAuthCode());//授权码
        micropayReq.setOut_trade_no(micropayCommand.getTransactionNumber());//商户订单号
        micropayReq.setTotal_fee(Objects.toString(totalFee));//标价金额
        micropayReq.setTime_start(new SimpleDateFormat("yyyyMMddHHmmss").format(timeStart));//交易起始时间
        micropayReq.setTime_expire(new SimpleDateFormat("yyyyMMddHHmmss").format(timeoutExpire));//交易结束时间
        micropayReq.setGoods_tag(micropayCommand.getGoodsTag());//商品标记
        micropayReq.setDetail(micropayCommand.getDetail());//商品详情
        micropayReq.setAttach(micropayCommand.getAttach());//附加数据
        // A fresh 32-digit numeric nonce is made for each request. Every channel call in this
        // class builds its nonce the same way.
        micropayReq.setNonce_str(RandomStringUtils.randomNumeric(32));//随机字符串
        micropayReq.setSpbill_create_ip(micropayCommand.getSpbillCreateIp());//终端IP
        micropayReq.setFee_type("CNY");
        micropayReq.setVersion("1.0");

        MicropayResp micropayResp = weiXinPayProxy.micropay(new MicropayRequest(configuration, micropayReq));
        // A null response means the channel gave no answer. Nothing has been stored yet, so the
        // error asks the caller to refresh the order to learn the real result.
        if (micropayResp == null) {
            log.error("【支付失败】未返回支付结果");
            throw PayExceptionFactory.create(PAY_FAILURE, NULL, "【支付失败】支付通道未返回支付结果，请尝试刷新订单同步支付结果");
        }
        // The table is chosen from the command's transaction time. refresh routes by its own
        // transaction time the same way, so both calls need times that route to the same table for
        // the row to be updated rather than duplicated.
        String tableName = getTableNameByDate(micropayCommand.getTransactionTime(), ORDER_WX_PAY);
        OrderPay orderPay = new OrderPay(tableName);
        orderPay.setTransactionNumber(micropayCommand.getTransactionNumber());
        orderPay.setWxIsvId(wxPayMerchant.getWxIsvId());
        // Passing the micropay response with a null query response makes transformOrderPay copy it
        // into the query shape first.
        transformOrderPay(orderPay, micropayResp, null);

        // The response is stored before the return_code and result_code checks, so failed or
        // pending payments also leave a record. An error while storing aborts the request before
        // any classification.
        saveOrUpdatePayOrder(orderPay, PAY_FAILURE);

        // A non-SUCCESS return_code means the call failed before business processing. It is
        // reported as NON_BUSINESS, and the channel's return_msg appears only in the log.
        if (!WX_PAY_SUCCESS.equals(micropayResp.getReturn_code())) {
            log.error("【支付失败】请求逻辑错误，请仔细检测传过去的每一个参数是否合法，或是看API能否被正常访问，返回错误码：{}，返回错误信息：{}", micropayResp.getReturn_code(), micropayResp.getReturn_msg());
            throw PayExceptionFactory.create(PAY_FAILURE, NON_BUSINESS, "【支付失败】请检查网络是否正常");
        }
        // Once return_code is SUCCESS, result_code decides the business outcome and err_code is
        // sorted into categories the caller can act on. USERPAYING, SYSTEMERROR and BANKERROR give
        // NEED_QUERY; an already paid order gives PAID; auth-code or balance problems give USER;
        // permission problems give MERCHANT; request and configuration errors give SYSTEM;
        // everything else gives UNKNOWN. Branches are tested in order, so a code that matches an
        // earlier list never reaches a later one.
        if (!WX_PAY_SUCCESS.equals(micropayResp.getResult_code())) {
            if ("USERPAYING".equals(micropayResp.getErr_code()) || "SYSTEMERROR".equals(micropayResp.getErr_code()) || "BANKERROR".equals(micropayResp.getErr_code())) {
                log.error("【支付失败】用户需要输入密码或者未知状态，需要发起查询请求，返回错误码：{}，返回错误信息：{}", micropayResp.getErr_code(), micropayResp.getErr_code_des());
                throw PayExceptionFactory.create(PAY_FAILURE, NEED_QUERY, "【支付失败】用户需要输入密码或者未知状态，需要发起查询请求");
            } else if ("ORDERPAID".equals(micropayResp.getErr_code())) {
                log.error("【支付失败】订单已支付，重复发起请求，检查订单号是否重复，返回错误码：{}，返回错误信息：{}", micropayResp.getErr_code(), micropayResp.getErr_code_des());
                throw PayExceptionFactory.create(PAY_FAILURE, PAID, "【支付失败】订单已支付，请检查订单号是否重复");
            } else if ("PARAM_ERROR".equals(micropayResp.getErr_code()) || "AUTHCODEEXPIRE".equals(micropayResp.getErr_code())
                    || "NOTENOUGH".equals(micropayResp.getErr_code()) || "NOTSUPORTCARD".equals(micropayResp.getErr_code())
                    || "AUTH_CODE_ERROR".equals(micropayResp.getErr_code()) || "AUTH_CODE_INVALID".equals(micropayResp.getErr_code())
                    || "BUYER_MISMATCH".equals(micropayResp.getErr_code())) {
                log.error("【支付失败】用户问题导致的异常处理，返回错误码：{}，返回错误信息：{}", micropayResp.getErr_code(), micropayResp.getErr_code_des());
                // The channel's err_code_des is embedded in the message so the cashier can show
                // the reason to the payer and collect again.
                throw PayExceptionFactory.create(PAY_FAILURE, USER, "【支付失败】用户付款出现错误：" + micropayResp.getErr_code_des() + "，请提示用户并重新收款");
            } else if ("NOAUTH".equals(micropayResp.getErr_code()) || "INVALID_REQUEST".equals(micropayResp.getErr_code()) || "TRADE_ERROR".equals(micropayResp.getErr_code())) {
                log.error("【支付失败】商户问题导致的异常处理，返回错误码：{}，返回错误信息：{}", micropayResp.getErr_code(), micropayResp.getErr_code_des());
                throw PayExceptionFactory.create(PAY_FAILURE, MERCHANT, "【支付失败】商户账号出现异常：" + micropayResp.getErr_code_des());
            } else if ("PARAM_ERROR".equals(micropayResp.getErr_code()) || "ORDERCLOSED".equals(micropayResp.getErr_code())
                    || "ORDERREVERSED".equals(micropayResp.getErr_code()) || "XML_FORMAT_ERROR".equals(micropayResp.getErr_code())
                    || "REQUIRE_POST_METHOD".equals(micropayResp.getErr_code()) || "SIGNERROR".equals(micropayResp.getErr_code())
                    || "LACK_PARAMS".equals(micropayResp.getErr_code()) || "NOT_UTF8".equals(micropayResp.getErr_code())
                    || "APPID_NOT_EXIST".equals(micropayResp.getErr_code()) || "MCHID_NOT_EXIST".equals(micropayResp.getErr_code())
                    || "OUT_TRADE_NO_USED".equals(micropayResp.getErr_code()) || "APPID_MCHID_NOT_MATCH".equals(micropayResp.getErr_code())) {
                log.error("【支付失败】系统问题导致的异常处理，返回错误码：{}，返回错误信息：{}", micropayResp.getErr_code(), micropayResp.getErr_code_des());
                throw PayExceptionFactory.create(PAY_FAILURE, SYSTEM, "【支付失败】系统异常，请联系系统管理员，支付通道返回错误信息：" + micropayResp.getErr_code_des());
            } else {
                log.error("【支付失败】未捕获的异常处理，返回错误码：{}，返回错误信息：{}", micropayResp.getErr_code(), micropayResp.getErr_code_des());
                throw PayExceptionFactory.create(PAY_FAILURE, UNKNOWN, "【支付失败】系统异常，请联系系统管理员，支付通道返回错误信息：" + micropayResp.getErr_code_des());
            }
        }
        // Spring's BeanUtils copies same-named readable properties from the command. The DTO
        // therefore echoes the request fields before channel values set trade state, trade number
        // and payer.
        MicropayDTO micropayDTO = new MicropayDTO();
        BeanUtils.copyProperties(micropayCommand, micropayDTO);

        micropayDTO.setTradeState(TradeState.SUCCESS.getName());
        micropayDTO.setTradeNumber(micropayResp.getTransaction_id());
        micropayDTO.setPayerId(micropayResp.getOpenid());
        // time_end arrives as yyyyMMddHHmmss and is reformatted to yyyy-MM-dd HH:mm:ss. A blank
        // value leaves payTime unset.
        if (StringUtils.isNotBlank(micropayResp.getTime_end())) {
            String timeStr = ConversionTool.formatTime(micropayResp.getTime_end(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
            micropayDTO.setPayTime(timeStr);
        }
        // Fund bills are derived from the response's cash_fee and promotion_detail.
        micropayDTO.setFundBillList(FundBillBuilder.promotionDetailBuilder(micropayResp.getCash_fee(), micropayResp.getPromotion_detail()));
        return ResultUtils.success(micropayDTO);
    }

    /**
     * Creates a JSAPI prepay order and returns the parameter set a JSAPI client uses to start
     * payment: appId, timeStamp, nonceStr, package and signType, plus an MD5 signature made with
     * the provider's appKey. Unlike micropay, nothing is written to the order tables here. The
     * stored record comes later through callback or refresh.
     */
    @Override
    public Result<UnifiedOrderDTO> unifiedOrder(@RequestBody UnifiedOrderCommand unifiedOrderCommand) {
        //查询商户信息
        AutoMerchant merchant = queryMerchantInfo(unifiedOrderCommand.getMerchantId(), PAY_FAILURE);

        //查询微信商户信息
        AutoWxPayMerchant wxPayMerchant = queryWxPayMerchantInfo(unifiedOrderCommand.getMerchantId(), PAY_FAILURE);

        //查询微信服务商信息
        Configuration configuration = queryConfiguration(wxPayMerchant.getWxIsvId(), PAY_FAILURE);

        /*拼接请求支付参数*/
        long totalFee = 0L;//金额
        // The same yuan-to-fen rule as micropay applies: 0.01 becomes 1, and a null fee becomes 0.
        if (unifiedOrderCommand.getTransactionFee() != null) {
            totalFee = unifiedOrderCommand.getTransactionFee().multiply(new BigDecimal(100)).longValue();
        }
        //交易结束时间，默认的失效时间是90
        Date timeoutExpire = DateUtils.addSeconds(new Date(), 90);
        // The threshold here is 90 seconds rather than 60: a timeoutExpress of 60 keeps now+90 s,
        // while 600 gives now+600 s. No time_start is sent on this path.
        if (unifiedOrderCommand.getTimeoutExpress() != null && unifiedOrderCommand.getTimeoutExpress() >= 90) {
            timeoutExpire = DateUtils.addSeconds(new Date(), unifiedOrderCommand.getTimeoutExpress());
        }
        UnifiedorderReq unifiedorderReq = new UnifiedorderReq();
        unifiedorderReq.setSub_mch_id(merchant.getSubMchId());//子商户号
        unifiedorderReq.setTotal_fee(Objects.toString(totalFee));//标价金额
        unifiedorderReq.setTime_expire(new SimpleDateFormat("yyyyMMddHHmmss").format(timeoutExpire));//交易结束时间
        unifiedorderReq.setOut_trade_no(unifiedOrderCommand.getTransactionNumber());//商户订单号
        unifiedorderReq.setBody(unifiedOrderCommand.getBody());//商品描述
        unifiedorderReq.setOpenid(unifiedOrderCommand.getPayerId());
        unifiedorderReq.setSub_appid(unifiedOrderCommand.getSubAppid());
        unifiedorderReq.setSub_openid(unifiedOrderCommand.getSubOpenId());
        unifiedorderReq.setSpbill_create_ip(unifiedOrderCommand.getSpbillCreateIp());
        unifiedorderReq.setGoods_tag(unifiedOrderCommand.getGoodsTag());
        unifiedorderReq.setNonce_str(RandomStringUtils.randomNumeric(32));//随机字符串
        // The trade type is fixed, so this method only builds JSAPI orders. notify_url points the
        // channel to callbackUrl for the payment result.
        unifiedorderReq.setTrade_type("JSAPI");
        unifiedorderReq.setFee_type("CNY");//货币种类
        unifiedorderReq.setAttach(unifiedOrderCommand.getAttach());//附加数据
        unifiedorderReq.setNotify_url(callbackUrl);

        UnifiedorderResp unifiedorderResp = weiXinPayProxy.unifiedOrder(new UnifiedOrderRequest(configuration, unifiedorderReq));
        // With no response there is no prepay_id and no stored row to refresh, so the caller is
        // told to pay again.
        if (unifiedorderResp == null) {
            log.error("【下单失败】未返回支付结果");
            throw PayExceptionFactory.create(PAY_FAILURE, NULL, "【支付失败】支付通道未返回支付结果，请重新付款");
        }
        // As in micropay, a failing return_code is a NON_BUSINESS error whose detail reaches only
        // the log.
        if (!WX_PAY_SUCCESS.equals(unifiedorderResp.getReturn_code())) {
            log.error("【下单失败】请求逻辑错误，请仔细检测传过去的每一个参数是否合法，或是看API能否被正常访问，返回错误码：{}，返回错误信息：{}", unifiedorderResp.getReturn_code(), unifiedorderResp.getReturn_msg());
            throw PayExceptionFactory.create(PAY_FAILURE, NON_BUSINESS, "【支付失败】请检查网络是否正常");
        }
        // Only SYSTEMERROR is treated as retryable with identical parameters (NEED_ORDER_AGAIN).
        // The remaining codes map to PAID, USER, MERCHANT, SYSTEM or UNKNOWN, as in micropay but
        // with shorter lists.
        if (!WX_PAY_SUCCESS.equals(unifiedorderResp.getResult_code())) {
            if ("SYSTEMERROR".equals(unifiedorderResp.getErr_code())) {
                log.error("【下单失败】需要重新发起下单操作的异常，返回错误码：{}，返回错误信息：{}", unifiedorderResp.getErr_code(), unifiedorderResp.getErr_code_des());
                throw PayExceptionFactory.create(PAY_FAILURE, NEED_ORDER_AGAIN, "【支付失败】需要重新发起下单操作，请用相同参数重新调用");
            } else if ("ORDERPAID".equals(unifiedorderResp.getErr_code())) {
                log.error("【支付失败】订单已支付，重复发起请求，检查订单号是否重复，返回错误码：{}，返回错误信息：{}", unifiedorderResp.getErr_code(), unifiedorderResp.getErr_code_des());
                throw PayExceptionFactory.create(PAY_FAILURE, PAID, "【支付失败】订单已支付，请检查订单号是否重复");
            } else if ("NOTENOUGH".equals(unifiedorderResp.getErr_code())) {
                log.error("【支付失败】用户问题导致的异常处理，返回错误码：{}，返回错误信息：{}", unifiedorderResp.getErr_code(), unifiedorderResp.getErr_code_des());
                throw PayExceptionFactory.create(PAY_FAILURE, USER, "【支付失败】用户付款出现错误：" + unifiedorderResp.getErr_code_des() + "，请提示用户并重新收款");
            } else if ("NOAUTH".equals(unifiedorderResp.getErr_code())) {
                log.error("【支付失败】商户问题导致的异常处理，返回错误码：{}，返回错误信息：{}", unifiedorderResp.getErr_code(), unifiedorderResp.getErr_code_des());
                throw PayExceptionFactory.create(PAY_FAILURE, MERCHANT, "【支付失败】商户账号出现异常：" + unifiedorderResp.getErr_code_des());
            } else if ("ORDERCLOSED".equals(unifiedorderResp.getErr_code()) || "APPID_NOT_EXIST".equals(unifiedorderResp.getErr_code())
                    || "MCHID_NOT_EXIST".equals(unifiedorderResp.getErr_code()) || "APPID_MCHID_NOT_MATCH".equals(unifiedorderResp.getErr_code())
                    || "LACK_PARAMS".equals(unifiedorderResp.getErr_code()) || "OUT_TRADE_NO_USED".equals(unifiedorderResp.getErr_code())
                    || "SIGNERROR".equals(unifiedorderResp.getErr_code()) || "XML_FORMAT_ERROR".equals(unifiedorderResp.getErr_code())
                    || "REQUIRE_POST_METHOD".equals(unifiedorderResp.getErr_code()) || "POST_DATA_EMPTY".equals(unifiedorderResp.getErr_code())
                    || "NOT_UTF8".equals(unifiedorderResp.getErr_code())) {
                log.error("【支付失败】系统问题导致的异常处理，返回错误码：{}，返回错误信息：{}", unifiedorderResp.getErr_code(), unifiedorderResp.getErr_code_des());
                throw PayExceptionFactory.create(PAY_FAILURE, SYSTEM, "【支付失败】系统异常，请联系系统管理员，支付通道返回错误信息：" + unifiedorderResp.getErr_code_des());
            } else {
                log.error("【支付失败】未捕获的异常处理，返回错误码：{}，返回错误信息：{}", unifiedorderResp.getErr_code(), unifiedorderResp.getErr_code_des());
                throw PayExceptionFactory.create(PAY_FAILURE, UNKNOWN, "【支付失败】系统异常，请联系系统管理员，支付通道返回错误信息：" + unifiedorderResp.getErr_code_des());
            }
        }
        // The signed appId is the caller's sub-app id when one is supplied; otherwise it is the
        // appid echoed in the channel response.
        String signAppid = unifiedorderResp.getAppid();
        if (StringUtils.isNotBlank(unifiedOrderCommand.getSubAppid())) {
            signAppid = unifiedOrderCommand.getSubAppid();
        }
        // The provider row is read again here to get appKey as the signing key. queryConfiguration
        // has already loaded the same row for the request itself.
        AutoWxIsv wxIsv = queryWxIsvInfo(wxPayMerchant.getWxIsvId(), PAY_FAILURE);
        String signKey = wxIsv.getAppKey();
        String nonceStr = RandomStringUtils.randomNumeric(32);
        String prepayId = unifiedorderResp.getPrepay_id();
        // The timestamp is seconds since the epoch as a decimal string; for example, 123456789012
        // ms becomes "123456789".
        String timeStamp = Objects.toString(System.currentTimeMillis() / 1000);
        String signType = "MD5";
        // TreeMap keeps keys in natural String order, which createSign relies on. Here that order
        // is appId, nonceStr, package, signType, timeStamp.
        TreeMap<String, String> signParams = new TreeMap<>();
        signParams.put("appId", signAppid);
        signParams.put("nonceStr", nonceStr);
        // The package value carries the prepay_id= prefix, so a prepay id P gives "prepay_id=P".
        signParams.put("package", "prepay_id=" + prepayId);
        signParams.put("signType", signType);
        signParams.put("timeStamp", timeStamp);

        // The same nonce, timestamp, appId and signType that went into the signature are returned,
        // so the client's fields match exactly what was signed.
        String sign = createSign(signParams, signKey);
        UnifiedOrderDTO unifiedOrderDTO = new UnifiedOrderDTO();
        unifiedOrderDTO.setAppid(signAppid);
        unifiedOrderDTO.setNonceStr(nonceStr);
        unifiedOrderDTO.setPrepayId(prepayId);
        unifiedOrderDTO.setTimestamp(timeStamp);
        unifiedOrderDTO.setSignType(signType);
        unifiedOrderDTO.setSign(sign);
        return ResultUtils.success(unifiedOrderDTO);
    }

    /**
     * Synchronises a payment with the channel by querying it, stores the response in the routed
     * pay table, and returns trade state, channel ids, payer, pay time and fund bills. The failure
     * messages of micropay point callers here when the result is unknown or missing.
     */
    @Override
    public Result<RefreshDTO> refresh(@RequestBody RefreshCommand refreshCommand) {
        //查询商户信息
        AutoMerchant merchant = queryMerchantInfo(refreshCommand.getMerchantId(), QUERY_FAILURE);

        //查询微信商户信息
        AutoWxPayMerchant wxPayMerchant = queryWxPayMerchantInfo(refreshCommand.getMerchantId(), QUERY_FAILURE);

        //查询微信服务商信息
        Configuration configuration = queryConfiguration(wxPayMerchant.getWxIsvId(), QUERY_FAILURE);

        OrderqueryReq orderqueryReq = new OrderqueryReq();
        // Both the merchant order number and the channel transaction id are sent exactly as given
        // in the command.
        orderqueryReq.setOut_trade_no(refreshCommand.getTransactionNumber());//商户订单号
        orderqueryReq.setTransaction_id(refreshCommand.getTradeNumber());//微信订单号
        orderqueryReq.setSub_mch_id(merchant.getSubMchId());
        orderqueryReq.setNonce_str(RandomStringUtils.randomNumeric(32));
        orderqueryReq.setVersion("1.0");
        OrderqueryResp orderqueryResp = weiXinPayProxy.orderQuery(new OrderQueryRequest(configuration, orderqueryReq));
        if (orderqueryResp == null) {
            log.error("【查询失败】发起查询请求，未返回查询结果");
            throw PayExceptionFactory.create(QUERY_FAILURE, NULL, "【查询失败】同步订单失败，支付通道未返回查询结果，请稍后刷新订单同步支付结果");
        }
        // The table is routed by the command's transaction time, the same way micropay chose its
        // table.
        String tableName = getTableNameByDate(refreshCommand.getTransactionTime(), ORDER_WX_PAY);
        OrderPay orderPay = new OrderPay(tableName);
        orderPay.setTransactionNumber(refreshCommand.getTransactionNumber());
        // Setting both ids in advance lets the stored record keep them when the query response
        // leaves them blank. transformOrderPay only overwrites them with non-blank response
        // values.
        orderPay.setTransactionId(refreshCommand.getTradeNumber());
        orderPay.setWxIsvId(wxPayMerchant.getWxIsvId());
        transformOrderPay(orderPay, null, orderqueryResp);

        // The response is stored before the success checks, so a failed query still updates the
        // row with the failing codes. saveOrUpdatePayOrder matches existing rows by either id.
        saveOrUpdatePayOrder(orderPay, QUERY_FAILURE);

        if (!WX_PAY_SUCCESS.equals(orderqueryResp.getReturn_code())) {
            log.error("【查询失败】请求逻辑错误，请仔细检测传过去的每一个参数是否合法，或是看API能否被正常访问，返回错误码：{}，返回错误信息：{}", orderqueryResp.getReturn_code(), orderqueryResp.getReturn_msg());
            throw PayExceptionFactory.create(QUERY_FAILURE, NON_BUSINESS, "【查询失败】同步订单失败，请检查网络是否正常");
        }
        if (!WX_PAY_SUCCESS.equals(orderqueryResp.getResult_code())) {
            // SYSTEMERROR asks for another query. ORDERNOTEXIST is reported as a SYSTEM error
            // because the channel cannot find the order.
            if ("SYSTEMERROR".equals(orderqueryResp.getErr_code())) {
                log.error("【查询失败】需要重新发起查询，返回错误码：{}，返回错误信息：{}", orderqueryResp.getErr_code(), orderqueryResp.getErr_code_des());
                throw PayExceptionFactory.create(QUERY_FAILURE, NEED_QUERY, "【查询失败】需要重新发起查询请求");
            } else if ("ORDERNOTEXIST".equals(orderqueryResp.getErr_code())) {
                log.error("【查询失败】系统问题导致的异常处理，返回错误码：{}，返回错误信息：{}", orderqueryResp.getErr_code(), orderqueryResp.getErr_code_des());
                throw PayExceptionFactory.create(QUERY_FAILURE, SYSTEM, "【查询失败】系统异常，请联系系统管理员，支付通道返回错误信息：" + orderqueryResp.getErr_code_des());
            } else {
                log.error("【查询失败】未捕获的异常处理，返回错误码：{}，返回错误信息：{}", orderqueryResp.getErr_code(), orderqueryResp.getErr_code_des());
                throw PayExceptionFactory.create(QUERY_FAILURE, UNKNOWN, "【查询失败】系统异常，请联系系统管理员，支付通道返回错误信息：" + orderqueryResp.getErr_code_des());
            }
        }
        // The full response goes to the debug log only after all checks have passed.
        log.debug("查询订单成功，返回参数：{}", orderqueryResp.toString());
        RefreshDTO refreshDTO = new RefreshDTO();
        BeanUtils.copyProperties(refreshCommand, refreshDTO);
        // The trade state is passed through as the channel's string, whereas micropay always
        // reports TradeState.SUCCESS.
        refreshDTO.setTradeState(orderqueryResp.getTrade_state());
        refreshDTO.setTradeNumber(orderqueryResp.getTransaction_id());
        refreshDTO.setPayerId(orderqueryResp.getOpenid());
        refreshDTO.setDetail(orderqueryResp.getDetail());
        refreshDTO.setAttach(orderqueryResp.getAttach());
        if (StringUtils.isNotBlank(orderqueryResp.getTime_end())) {
            String timeStr = ConversionTool.formatTime(orderqueryResp.getTime_end(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
            refreshDTO.setPayTime(timeStr);
        }
        refreshDTO.setTradeStateDesc(orderqueryResp.getTrade_state_desc());
        refreshDTO.setFundBillList(FundBillBuilder.promotionDetailBuilder(orderqueryResp.getCash_fee(), orderqueryResp.getPromotion_detail()));
        return ResultUtils.success(refreshDTO);
    }

    /**
     * Requests a refund of part or all of a payment, stores the response in the routed refund
     * table, and returns only the channel refund id. Amounts are in yuan in the command and in fen
     * on the wire.
     */
    @Override
    public Result<RefundDTO> refund(@RequestBody RefundCommand refundCommand) {
        //查询商户信息
        AutoMerchant merchant = queryMerchantInfo(refundCommand.getMerchantId(), REFUND_FAILURE);

        //查询微信商户信息
        AutoWxPayMerchant wxPayMerchant = queryWxPayMerchantInfo(refundCommand.getMerchantId(), REFUND_FAILURE);

        //查询微信服务商信息
        Configuration configuration = queryConfiguration(wxPayMerchant.getWxIsvId(), REFUND_FAILURE);

        // Both amounts follow the yuan-to-fen rule: a total of 10.00 and a refund of 2.50 give
        // "1000" and "250". A null amount is sent as "0".
        long totalFee = 0L;//总金额
        if (refundCommand.getTransactionFee() != null) {
            totalFee = refundCommand.getTransactionFee().multiply(new BigDecimal(100)).longValue();
        }
        long refundFee = 0L;//退款金额
        if (refundCommand.getRefundFee() != null) {
            refundFee = refundCommand.getRefundFee().multiply(new BigDecimal(100)).longValue();
        }

        RefundReq refundReq = new RefundReq();
        refundReq.setSub_mch_id(merchant.getSubMchId());
        refundReq.setTotal_fee(Objects.toString(totalFee));
        refundReq.setRefund_fee(Objects.toString(refundFee));
        // out_refund_no is the caller's refund number. saveOrUpdateRefund later uses it as the
        // only key for finding an existing refund row.
        refundReq.setOut_refund_no(refundCommand.getRefundTransactionNumber());
        refundReq.setTransaction_id(refundCommand.getTradeNumber());
        refundReq.setOut_trade_no(refundCommand.getTransactionNumber());
        refundReq.setRefund_desc(refundCommand.getRefundDesc());
        // Refund notices are sent to the same callbackUrl as payment notices.
        refundReq.setNotify_url(callbackUrl);
        refundReq.setNonce_str(RandomStringUtils.randomNumeric(32));
        RefundResp refundResp = weiXinPayProxy.refund(new RefundRequest(configuration, refundReq));
        // A null response leaves the refund state open, so nothing is stored and the caller is
        // asked to query the refund.
        if (refundResp == null) {
            log.error("【退款失败】未返回退款结果");
            throw PayExceptionFactory.create(REFUND_FAILURE, NULL, "【退款失败】支付通道未返回退款成功或退款超时，请同步订单查询");
        }
        OrderRefund orderRefund = new OrderRefund();
        orderRefund.setTransactionNumber(refundCommand.getTransactionNumber());
        orderRefund.setTransactionId(refundCommand.getTradeNumber());
        // The refund time set here is the routing key that saveOrUpdateRefund uses to pick the
        // refund table.
        orderRefund.setRefundTime(refundCommand.getRefundTransactionTime());
        orderRefund.setRefundTransactionNumber(refundCommand.getRefundTransactionNumber());
        // With the refund response given, transformOrderRefund wraps it as a single refund entry
        // and also takes refund_id as refundTradeNumber.
        transformOrderRefund(orderRefund, refundResp, null);

        // As with payments, the response is stored ahead of the checks, so rejected refunds are
        // recorded with their error codes.
        saveOrUpdateRefund(orderRefund, REFUND_FAILURE);

        if (!WX_PAY_SUCCESS.equals(refundResp.getReturn_code())) {
            log.error("【退款失败】请求逻辑错误，请仔细检测传过去的每一个参数是否合法，或是看API能否被正常访问，返回错误码：{}，返回错误信息：{}", refundResp.getReturn_code(), refundResp.getReturn_msg());
            throw PayExceptionFactory.create(REFUND_FAILURE, NON_BUSINESS, "【退款失败】请检查网络是否正常");
        }
        if (!WX_PAY_SUCCESS.equals(refundResp.getResult_code())) {
            // SYSTEMERROR and BIZERR_NEED_RETRY mark the refund as retryable with the same
            // parameters. NOTENOUGH is treated as a merchant problem here, while micropay treats
            // it as a user problem.
            if ("SYSTEMERROR".equals(refundResp.getErr_code()) || "BIZERR_NEED_RETRY".equals(refundResp.getErr_code())) {
                log.error("【退款失败】需要发起下单操作的异常，返回错误码：{}，返回错误信息：{}", refundResp.getErr_code(), refundResp.getErr_code_des());
                throw PayExceptionFactory.create(REFUND_FAILURE, NEED_ORDER_AGAIN, "【退款失败】需要重新发起下单操作，请使用相同参数再次调用API");
            } else if ("TRADE_OVERDUE".equals(refundResp.getErr_code()) || "USER_ACCOUNT_ABNORMAL".equals(refundResp.getErr_code())) {
                log.error("【退款失败】用户问题导致的异常处理，返回错误码：{}，返回错误信息：{}", refundResp.getErr_code(), refundResp.getErr_code_des());
                throw PayExceptionFactory.create(REFUND_FAILURE, USER, "【退款失败】用户退款出现错误：" + refundResp.getErr_code_des());
            } else if ("NOTENOUGH".equals(refundResp.getErr_code())) {
                log.error("【退款失败】商户问题导致的异常处理，返回错误码：{}，返回错误信息：{}", refundResp.getErr_code(), refundResp.getErr_code_des());
                throw PayExceptionFactory.create(REFUND_FAILURE, MERCHANT, "【退款失败】商户账号出现异常：" + refundResp.getErr_code_des());
            } else if ("INVALID_REQ_TOO_MUCH".equals(refundResp.getErr_code()) || "INVALID_TRANSACTIONID".equals(refundResp.getErr_code())
                    || "PARAM_ERROR".equals(refundResp.getErr_code()) || "APPID_NOT_EXIST".equals(refundResp.getErr_code())
                    || "MCHID_NOT_EXIST".equals(refundResp.getErr_code()) || "ORDERNOTEXIST".equals(refundResp.getErr_code())
                    || "REQUIRE_POST_METHOD".equals(refundResp.getErr_code()) || "SIGNERROR".equals(refundResp.getErr_code())
                    || "XML_FORMAT_ERROR".equals(refundResp.getErr_code()) || "FREQUENCY_LIMITED".equals(refundResp.getErr_code())) {
                log.error("【退款失败】系统问题导致的异常处理，返回错误码：{}，返回错误信息：{}", refundResp.getErr_code(), refundResp.getErr_code_des());
                throw PayExceptionFactory.create(REFUND_FAILURE, SYSTEM, "【退款失败】系统异常，请联系系统管理员，支付通道返回错误信息：" + refundResp.getErr_code_des());
            } else {
                log.error("【退款失败】未捕获的异常处理，返回错误码：{}，返回错误信息：{}", refundResp.getErr_code(), refundResp.getErr_code_des());
                throw PayExceptionFactory.create(REFUND_FAILURE, UNKNOWN, "【退款失败】系统异常，请联系系统管理员，支付通道返回错误信息：" + refundResp.getErr_code_des());
            }
        }
        // Only refund_id is returned. The refund state and amounts are available later through
        // refundRefresh.
        RefundDTO refundDTO = new RefundDTO();
        refundDTO.setRefundTradeNumber(refundResp.getRefund_id());
        return ResultUtils.success(refundDTO);
    }

    /**
     * Queries one refund on the channel, stores the response in the routed refund table, and
     * returns the refund state, channel refund id and refund fund bills. Payment and refund
     * identifiers from the command are all sent as given.
     */
    @Override
    public Result<RefundRefreshDTO> refundRefresh(@RequestBody RefundRefreshCommand refundRefreshCommand) {
        //查询商户信息
        AutoMerchant merchant = queryMerchantInfo(refundRefreshCommand.getMerchantId(), REFUND_QUERY_FAILURE);

        //查询微信商户信息
        AutoWxPayMerchant wxPayMerchant = queryWxPayMerchantInfo(refundRefreshCommand.getMerchantId(), REFUND_QUERY_FAILURE);

        //查询微信服务商信息
        Configuration configuration = queryConfiguration(wxPayMerchant.getWxIsvId(), REFUND_QUERY_FAILURE);

        RefundQueryReq refundQueryReq = new RefundQueryReq();
        refundQueryReq.setSub_mch_id(merchant.getSubMchId());
        refundQueryReq.setTransaction_id(refundRefreshCommand.getTradeNumber());
        refundQueryReq.setOut_trade_no(refundRefreshCommand.getTransactionNumber());
        refundQueryReq.setRefund_id(refundRefreshCommand.getRefundTradeNumber());
        refundQueryReq.setOut_refund_no(refundRefreshCommand.getRefundTransactionNumber());
        refundQueryReq.setNonce_str(RandomStringUtils.randomNumeric(32));
        RefundQueryResp refundQueryResp = weiXinPayProxy.refundQuery(new RefundQueryRequest(configuration, refundQueryReq));
        if (refundQueryResp == null) {
            log.error("【退款查询失败】未返回退款查询结果");
            throw PayExceptionFactory.create(REFUND_QUERY_FAILURE, NULL, "【退款查询失败】同步退款订单状态失败，支付通道未返回结果");
        }
        OrderRefund orderRefund = new OrderRefund();
        orderRefund.setTransactionNumber(refundRefreshCommand.getTransactionNumber());
        orderRefund.setTransactionId(refundRefreshCommand.getTradeNumber());
        orderRefund.setRefundTransactionNumber(refundRefreshCommand.getRefundTransactionNumber());
        orderRefund.setRefundTradeNumber(refundRefreshCommand.getRefundTradeNumber());
        // The refund transaction time routes the table exactly as refund did, so both calls need
        // times that route alike to reach the same row.
        orderRefund.setRefundTime(refundRefreshCommand.getRefundTransactionTime());
        // With only a query response, the stored refund entries come straight from the channel's
        // list.
        transformOrderRefund(orderRefund, null, refundQueryResp);

        saveOrUpdateRefund(orderRefund, REFUND_QUERY_FAILURE);

        if (!WX_PAY_SUCCESS.equals(refundQueryResp.getReturn_code())) {
            log.error("【退款查询失败】请求逻辑错误，请仔细检测传过去的每一个参数是否合法，或是看API能否被正常访问，返回错误码：{}，返回错误信息：{}", refundQueryResp.getReturn_code(), refundQueryResp.getReturn_msg());
            throw PayExceptionFactory.create(REFUND_QUERY_FAILURE, NON_BUSINESS, "【退款查询失败】请检查网络是否正常");
        }
        // SYSTEMERROR requests another query. REFUNDNOTEXIST is grouped with the request and
        // configuration errors as SYSTEM.
        if (!WX_PAY_SUCCESS.equals(refundQueryResp.getResult_code())) {
            if ("SYSTEMERROR".equals(refundQueryResp.getErr_code())) {
                log.error("【退款查询失败】需要重新发起查询的异常处理，返回错误码：{}，返回错误信息：{}", refundQueryResp.getErr_code(), refundQueryResp.getErr_code_des());
                throw PayExceptionFactory.create(REFUND_QUERY_FAILURE, NEED_QUERY, "【退款查询失败】需要重新发起退款查询");
            } else if ("REFUNDNOTEXIST".equals(refundQueryResp.getErr_code()) || "INVALID_TRANSACTIONID".equals(refundQueryResp.getErr_code())
                    || "PARAM_ERROR".equals(refundQueryResp.getErr_code()) || "APPID_NOT_EXIST".equals(refundQueryResp.getErr_code())
                    || "MCHID_NOT_EXIST".equals(refundQueryResp.getErr_code()) || "REQUIRE_POST_METHOD".equals(refundQueryResp.getErr_code())
                    || "SIGNERROR".equals(refundQueryResp.getErr_code()) || "XML_FORMAT_ERROR".equals(refundQueryResp.getErr_code())) {
                log.error("【退款查询失败】系统问题导致的异常处理，返回错误码：{}，返回错误信息：{}", refundQueryResp.getErr_code(), refundQueryResp.getErr_code_des());
                throw PayExceptionFactory.create(REFUND_QUERY_FAILURE, SYSTEM, "【退款查询失败】系统异常，请联系系统管理员，支付通道返回错误信息：" + refundQueryResp.getErr_code_des());
            } else {
                log.error("【退款查询失败】未捕获的异常处理，返回错误码：{}，返回错误信息：{}", refundQueryResp.getErr_code(), refundQueryResp.getErr_code_des());
                throw PayExceptionFactory.create(REFUND_QUERY_FAILURE, UNKNOWN, "【退款查询失败】系统异常，请联系系统管理员，支付通道返回错误信息：" + refundQueryResp.getErr_code_des());
            }
        }
        // The DTO starts as a copy of the command, so when there are no refund entries it carries
        // only the request fields.
        RefundRefreshDTO refundRefreshDTO = new RefundRefreshDTO();
        BeanUtils.copyProperties(refundRefreshCommand, refundRefreshDTO);
        List<RefundData> refundDataList = refundQueryResp.getRefundData();
        // More than one refund entry is rejected, so the query has to narrow down to a single
        // refund. Exactly one entry fills state, refund id and fund bills; zero entries leave them
        // unset.
        if (refundDataList.size() > 1) {
            throw PayExceptionFactory.create(REFUND_QUERY_FAILURE, SYSTEM, "【退款查询失败】只支持查询单挑退款");
        } else if (refundDataList.size() == 1) {
            RefundData refundData = refundDataList.get(0);
            refundRefreshDTO.setRefundFundBillList(FundBillBuilder.refundDataBuilder(refundData));
            refundRefreshDTO.setRefundState(refundData.getRefund_status());
            refundRefreshDTO.setRefundTradeNumber(refundData.getRefund_id());
        }
        return ResultUtils.success(refundRefreshDTO);
    }

    /**
     * Handles the channel's asynchronous payment notice, received here as a JSON string of
     * PayCallBack fields. It routes the pay table by out_trade_no, saves the notice as an order
     * record, publishes a CallbackDTO through the event provider, and returns an empty success
     * result.
     */
    @Override
    public Result callback(@RequestBody String content) {
        PayCallBack payCallBack = JSON.parseObject(content, PayCallBack.class);
        // A body that parses to null is rejected before any table routing or storage.
        if (payCallBack == null) {
            log.error("回调通知数据为null...");
            throw PayExceptionFactory.create(PAY_FAILURE, NULL);
        }
        // Routing here uses the merchant order number instead of a date, so the table must be
        // derivable from that number alone.
        String tableName = getTableNameByTransactionNumber(payCallBack.getOut_trade_no(), ORDER_WX_PAY);
        OrderPay orderPay = OrderPayBuilder.builder(tableName, payCallBack);
        // Matching is by transaction number or transaction id. A notice for an order already
        // stored by micropay or refresh therefore updates that row, as long as both route to the
        // same table.
        saveOrUpdatePayOrder(orderPay, QUERY_FAILURE);

        CallbackDTO callbackDTO = new CallbackDTO();
        callbackDTO.setTradeState(orderPay.getTradeState());
        if (payCallBack.getTotal_fee() != null) {
            // total_fee is in fen and becomes yuan with two decimals, so 1234 becomes 12.34. A
            // null total_fee leaves transactionFee unset.
            callbackDTO.setTransactionFee(BigDecimal.valueOf(payCallBack.getTotal_fee().intValue()).movePointLeft(2));
        }
        if(StringUtils.isNotBlank(payCallBack.getTime_end())){
            callbackDTO.setPayTime(ConversionTool.formatTime(payCallBack.getTime_end(),"yyyyMMddHHmmss","yyyy-MM-dd HH:mm:ss"));
        }
        callbackDTO.setTransactionNumber(payCallBack.getOut_trade_no());
        callbackDTO.setTradeNumber(payCallBack.getTransaction_id());
        callbackDTO.setFundBillList(FundBillBuilder.callBackBuilder(payCallBack));

        // The event is published only after the record is stored. A storage failure throws before
        // any event goes out.
        eventProvider.callback(callbackDTO);

        return ResultUtils.success();
    }

    /**
     * Reverses a payment by merchant order number and returns the channel's recall flag. No record
     * is written, so the stored pay row keeps its last state until refresh or a callback changes
     * it.
     */
    @Override
    public Result<ReverseDTO> reverse(@RequestBody ReverseCommand reverseCommand) {
        //查询商户信息
        AutoMerchant merchant = queryMerchantInfo(reverseCommand.getMerchantId(), CANCEL_ORDER_FAILURE);

        //查询微信商户信息
        AutoWxPayMerchant wxPayMerchant = queryWxPayMerchantInfo(reverseCommand.getMerchantId(), CANCEL_ORDER_FAILURE);

        //查询微信服务商信息
        Configuration configuration = queryConfiguration(wxPayMerchant.getWxIsvId(), CANCEL_ORDER_FAILURE);

        ReverseReq reverseReq = new ReverseReq();
        reverseReq.setSub_mch_id(merchant.getSubMchId());
        reverseReq.setOut_trade_no(reverseCommand.getTransactionNumber());
        reverseReq.setNonce_str(RandomStringUtils.randomNumeric(32));
        // Only sub_mch_id and out_trade_no identify the order; no channel transaction id is sent.
        ReverseResp reverseResp = weiXinPayProxy.reverse(new ReverseRequest(configuration, reverseReq));
        if (reverseResp == null) {
            log.error("【撤单失败】未返回撤单结果");
            throw PayExceptionFactory.create(CANCEL_ORDER_FAILURE, NULL, "【撤单失败】支付通道未返回撤单结果，请尝试刷新订单同步支付结果");
        }
        if (!WX_PAY_SUCCESS.equals(reverseResp.getReturn_code())) {
            log.error("【撤单失败】请求逻辑错误，请仔细检测传过去的每一个参数是否合法，或是看API能否被正常访问，返回错误码：{}，返回错误信息：{}", reverseResp.getReturn_code(), reverseResp.getReturn_msg());
            throw PayExceptionFactory.create(CANCEL_ORDER_FAILURE, NON_BUSINESS, "【撤单失败】请检查网络是否正常");
        }
        if (!WX_PAY_SUCCESS.equals(reverseResp.getResult_code())) {
            // SYSTEMERROR requires an order query, because the reversal may already have taken
            // effect. TRADE_ERROR and USERPAYING count as user problems, and INVALID_REQUEST
            // counts as a merchant problem.
            if ("SYSTEMERROR".equals(reverseResp.getErr_code())) {
                log.error("【撤单失败】需要重新发起订单查询的异常处理，返回错误码：{}，返回错误信息：{}", reverseResp.getErr_code(), reverseResp.getErr_code_des());
                throw PayExceptionFactory.create(CANCEL_ORDER_FAILURE, NEED_QUERY, "【撤单失败】需要重新发起订单查询，如果订单已撤销，撤单操作已成功");
            } else if ("TRADE_ERROR".equals(reverseResp.getErr_code()) || "USERPAYING".equals(reverseResp.getErr_code())) {
                log.error("【撤单失败】用户问题导致的异常处理，返回错误码：{}，返回错误信息：{}", reverseResp.getErr_code(), reverseResp.getErr_code_des());
                throw PayExceptionFactory.create(CANCEL_ORDER_FAILURE, USER, "【撤单失败】用户撤单出现错误：" + reverseResp.getErr_code_des());
            } else if ("INVALID_REQUEST".equals(reverseResp.getErr_code())) {
                log.error("【撤单失败】商户问题导致的异常处理，返回错误码：{}，返回错误信息：{}", reverseResp.getErr_code(), reverseResp.getErr_code_des());
                throw PayExceptionFactory.create(CANCEL_ORDER_FAILURE, MERCHANT, "【撤单失败】商户账号出现异常：" + reverseResp.getErr_code_des());
            } else if ("INVALID_TRANSACTIONID".equals(reverseResp.getErr_code()) || "PARAM_ERROR".equals(reverseResp.getErr_code())
                    || "REQUIRE_POST_METHOD".equals(reverseResp.getErr_code()) || "SIGNERROR".equals(reverseResp.getErr_code())
                    || "REVERSE_EXPIRE".equals(reverseResp.getErr_code())) {
                log.error("【撤单失败】系统问题导致的异常处理，返回错误码：{}，返回错误信息：{}", reverseResp.getErr_code(), reverseResp.getErr_code_des());
                throw PayExceptionFactory.create(CANCEL_ORDER_FAILURE, SYSTEM, "【撤单失败】系统异常，请联系系统管理员，支付通道返回错误信息：" + reverseResp.getErr_code_des());
            } else {
                log.error("【撤单失败】撤单操作返回错误码：{}，返回错误信息：{}", reverseResp.getErr_code(), reverseResp.getErr_code_des());
                throw PayExceptionFactory.create(CANCEL_ORDER_FAILURE, UNKNOWN, "【撤单失败】系统异常，请联系系统管理员，支付通道返回错误信息：" + reverseResp.getErr_code_des());
            }
        }
        // The recall flag is copied as received and is the only field in the result.
        ReverseDTO reverseDTO = new ReverseDTO();
        reverseDTO.setRecall(reverseResp.getRecall());
        return ResultUtils.success(reverseDTO);
    }


    /**
     * Closes an order by merchant order number. Like reverse, it writes nothing to the order
     * tables and returns an empty success result.
     */
    public Result closeOrder(@RequestBody CloseOrderCommand closeOrderCommand) {
        //查询商户信息
        AutoMerchant merchant = queryMerchantInfo(closeOrderCommand.getMerchantId(), CLOSE_ORDER_FAILURE);
        //查询微信商户信息
        AutoWxPayMerchant wxPayMerchant = queryWxPayMerchantInfo(closeOrderCommand.getMerchantId(), CLOSE_ORDER_FAILURE);

        //查询微信服务商信息
        Configuration configuration = queryConfiguration(wxPayMerchant.getWxIsvId(), CLOSE_ORDER_FAILURE);

        CloseorderReq closeorderReq = new CloseorderReq();
        closeorderReq.setSub_mch_id(merchant.getSubMchId());
        closeorderReq.setOut_trade_no(closeOrderCommand.getTransactionNumber());
        closeorderReq.setNonce_str(RandomStringUtils.randomNumeric(32));

        // The request has the same shape as reverse's: sub-merchant number, merchant order number
        // and a fresh nonce.
        CloseorderResp closeorderResp = weiXinPayProxy.closeOrder(new CloseOrderRequest(configuration,closeorderReq));
        if (closeorderResp == null) {
            log.error("【关单失败】未返回关单结果");
            throw PayExceptionFactory.create(CLOSE_ORDER_FAILURE, NULL, "【关单失败】支付通道未返回关单结果");
        }
        if (!WX_PAY_SUCCESS.equals(closeorderResp.getReturn_code())) {
            log.error("【关单失败】请求逻辑错误，请仔细检测传过去的每一个参数是否合法，或是看API能否被正常访问，返回错误码：{}，返回错误信息：{}", closeorderResp.getReturn_code(), closeorderResp.getReturn_msg());
            throw PayExceptionFactory.create(CLOSE_ORDER_FAILURE, NON_BUSINESS, "【关单失败】请检查网络是否正常");
        }

        if (!WX_PAY_SUCCESS.equals(closeorderResp.getResult_code())) {
            // SYSTEMERROR means the close should be sent again with the same request. ORDERPAID
            // and ORDERCLOSED are reported as SYSTEM errors, together with signature and format
            // errors.
            if ("SYSTEMERROR".equals(closeorderResp.getErr_code())) {
                log.error("【关单失败】需要重新发起关单操作的异常，返回错误码：{}，返回错误信息：{}", closeorderResp.getErr_code(), closeorderResp.getErr_code_des());
                throw PayExceptionFactory.create(CLOSE_ORDER_FAILURE, NEED_ORDER_AGAIN, "【关单失败】需要重新发起关单操作，请重新调用该API");
            } else if ("ORDERPAID".equals(closeorderResp.getErr_code()) || "ORDERCLOSED".equals(closeorderResp.getErr_code())
                    || "SIGNERROR".equals(closeorderResp.getErr_code()) || "REQUIRE_POST_METHOD".equals(closeorderResp.getErr_code())
                    || "XML_FORMAT_ERROR".equals(closeorderResp.getErr_code())) {
                log.error("【关单失败】系统问题导致的异常处理，返回错误码：{}，返回错误信息：{}", closeorderResp.getErr_code(), closeorderResp.getErr_code_des());
                throw PayExceptionFactory.create(CLOSE_ORDER_FAILURE, SYSTEM, "【关单失败】系统异常，请联系系统管理员，支付通道返回错误信息：" + closeorderResp.getErr_code_des());
            } else {
                log.error("【关单失败】撤单操作返回错误码：{}，返回错误信息：{}", closeorderResp.getErr_code(), closeorderResp.getErr_code_des());
                throw PayExceptionFactory.create(CLOSE_ORDER_FAILURE, UNKNOWN, "【关单失败】系统异常，请联系系统管理员，支付通道返回错误信息：" + closeorderResp.getErr_code_des());
            }
        }
        return ResultUtils.success();
    }


    /**
     * Builds the MD5 signature. Every entry with a non-empty value, except the keys sign and key,
     * is joined as k=v& in the map's sorted key order; then key=signKey is appended and the MD5
     * hex digest is upper-cased. With appId=A, nonceStr=N, package=prepay_id=P, signType=MD5,
     * timeStamp=T and key K, the signed text is
     * appId=A&nonceStr=N&package=prepay_id=P&signType=MD5&timeStamp=T&key=K.
     */
    private String createSign(SortedMap<String, String> parameters, String signKey) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            // Null or empty values are left out entirely, so a missing appId removes that pair
            // from the signed text rather than adding "appId=".
            if (null != v && !"".equals(v) && !"sign".equals(k) && !"key".equals(k)) {
                sb.append(k).append("=").append(v).append("&");
            }
        }
        // The key is appended after the loop, so it always comes last whatever its position in
        // sort order.
        sb.append("key=").append(signKey);
        return DigestUtils.md5Hex(sb.toString()).toUpperCase();
    }

    /**
     * Inserts or updates one payment row in the table named by orderPay. Rows are matched by
     * transaction number or transaction id, whichever are non-blank, combined with OR. More than
     * one match fails with a MERCHANT error; one match is updated by its id with a new updateTime;
     * no match leads to an insert with a createTime.
     */
    private void saveOrUpdatePayOrder(OrderPay orderPay, PayExceptionType payExceptionType) {
        OrderWxPayExample orderWxPayExample = new OrderWxPayExample(orderPay.getTableName());
        if (StringUtils.isNotBlank(orderPay.getTransactionNumber())) {
            orderWxPayExample.or().andTransactionNumberEqualTo(orderPay.getTransactionNumber());
        }
        if (StringUtils.isNotBlank(orderPay.getTransactionId())) {
            orderWxPayExample.or().andTransactionIdEqualTo(orderPay.getTransactionId());
        }
        List<OrderWxPayWithBLOBs> list = orderWxPayDalMapper.selectByExampleWithBLOBs(orderWxPayExample);

        // Two or more matching rows mean the ids are not unique in that table. This is reported as
        // an error instead of choosing one row.
        if (list.size() > 1) {
            throw PayExceptionFactory.create(payExceptionType, MERCHANT, payExceptionType.message + "微信支付订单信息异常");
        }

        // Properties are copied from the OrderPay by name, so an OrderPay field with no same-named
        // property on the row object is not stored.
        OrderWxPayWithBLOBs autoOrderWxPayWithBLOBs = new OrderWxPayWithBLOBs(orderPay.getTableName());
        BeanUtils.copyProperties(orderPay, autoOrderWxPayWithBLOBs);
        if (list.size() == 1) {
            autoOrderWxPayWithBLOBs.setId(list.get(0).getId());
            autoOrderWxPayWithBLOBs.setUpdateTime(new Date());
            orderWxPayDalMapper.updateByPrimaryKeySelective(autoOrderWxPayWithBLOBs);
        } else {
            // New rows get only createTime, and updated rows get only updateTime.
            autoOrderWxPayWithBLOBs.setCreateTime(new Date());
            orderWxPayDalMapper.insertSelective(autoOrderWxPayWithBLOBs);
        }
    }

    /**
     * Upserts one refund row. The table is routed by refund time, and rows are matched by refund
     * transaction number alone. As with the pay upsert, two or more matches fail, one match is
     * updated by id, and no match is inserted.
     */
    private void saveOrUpdateRefund(OrderRefund orderRefund, PayExceptionType payExceptionType) {
        String tableName = getTableNameByDate(orderRefund.getRefundTime(), ORDER_WX_REFUND);
        OrderWxRefundExample orderWxRefundExample = new OrderWxRefundExample(tableName);
        if (StringUtils.isNotBlank(orderRefund.getRefundTransactionNumber())) {
            orderWxRefundExample.or().andRefundTransactionNumberEqualTo(orderRefund.getRefundTransactionNumber());
        }
        List<OrderWxRefund> list = orderWxRefundDalMapper.selectByExampleWithBLOBs(orderWxRefundExample);

        if (list.size() > 1) {
            throw PayExceptionFactory.create(payExceptionType, MERCHANT, payExceptionType.message + "微信退款订单信息异常");
        }

        OrderWxRefund orderWxRefund = new OrderWxRefund(tableName);
        BeanUtils.copyProperties(orderRefund, orderWxRefund);
        // refundTradeNumber is written to the refundId column explicitly, because the names differ
        // and a by-name copy would not carry it.
        orderWxRefund.setRefundId(orderRefund.getRefundTradeNumber());
        if (list.size() == 1) {
            orderWxRefund.setId(list.get(0).getId());
            orderWxRefund.setRefundData(orderRefund.getRefundData());
            orderWxRefund.setUpdateTime(new Date());
            orderWxRefundDalMapper.updateByPrimaryKeySelective(orderWxRefund);
        } else {
            orderWxRefund.setCreateTime(new Date());
            orderWxRefundDalMapper.insertSelective(orderWxRefund);
        }
    }

    /**
     * Loads the merchant by id. Exactly one row with status 0 is required. Zero or several rows,
     * or a non-zero status, raise MERCHANT errors whose message starts with the caller's
     * failure-type message.
     */
    private AutoMerchant queryMerchantInfo(Long merchantId, PayExceptionType payExceptionType) {
        AutoMerchantExample merchantExample = new AutoMerchantExample();
        merchantExample.createCriteria().andIdEqualTo(merchantId);
        List<AutoMerchant> merchantList = autoMerchantMapper.selectByExample(merchantExample);
        if (merchantList.size() == 1) {
            if (merchantList.get(0).getStatus() != 0) {
                throw PayExceptionFactory.create(payExceptionType, MERCHANT, payExceptionType.message + "商户被注销");
            }
            return merchantList.get(0);
        } else {
            throw PayExceptionFactory.create(payExceptionType, MERCHANT, payExceptionType.message + "商户信息异常");
        }
    }

    /**
     * Loads the merchant's WeChat binding by merchant id. Exactly one row is required, and both
     * verifyStatus and status must equal 3; otherwise a MERCHANT error is thrown. The row's
     * wxIsvId then selects the provider for every later step.
     */
    private AutoWxPayMerchant queryWxPayMerchantInfo(Long merchantId, PayExceptionType payExceptionType) {
        AutoWxPayMerchantExample wxPayMerchantExample = new AutoWxPayMerchantExample();
        wxPayMerchantExample.createCriteria().andMerchantIdEqualTo(merchantId);
        List<AutoWxPayMerchant> wxPayMerchantList = autoWxPayMerchantMapper.selectByExample(wxPayMerchantExample);
        if (wxPayMerchantList.size() == 1) {
            // The comparison uses Objects.equals against Byte.valueOf("3"), so a null status fails
            // the check instead of throwing.
            if (Objects.equals(wxPayMerchantList.get(0).getVerifyStatus(), Byte.valueOf("3"))
                    && Objects.equals(wxPayMerchantList.get(0).getStatus(), Byte.valueOf("3"))) {
                return wxPayMerchantList.get(0);
            } else {
                throw PayExceptionFactory.create(payExceptionType, MERCHANT, payExceptionType.message + "微信-商户未签约成功");
            }
        } else {
            throw PayExceptionFactory.create(payExceptionType, MERCHANT, payExceptionType.message + "微信-商户签约信息异常");
        }
    }

    /**
     * Loads a provider by id. Any result other than exactly one row raises a SYSTEM error rather
     * than a MERCHANT one.
     */
    private AutoWxIsv queryWxIsvInfo(Long wxIsvId, PayExceptionType payExceptionType) {
        AutoWxIsvExample wxIsvExample = new AutoWxIsvExample();
        wxIsvExample.createCriteria().andIdEqualTo(wxIsvId);
        List<AutoWxIsv> wxIsvList = autoWxIsvMapper.selectByExample(wxIsvExample);
        if (wxIsvList.size() == 1) {
            return wxIsvList.get(0);
        } else {
            throw PayExceptionFactory.create(payExceptionType, SYSTEM, payExceptionType.message + "微信服务商信息异常");
        }
    }

    /**
     * Fills an OrderPay from either a micropay response or an order query response, whichever is
     * non-null; the micropay response wins when both are given. It is first copied into an
     * OrderqueryResp by property name, so both paths share one mapping, and fields the micropay
     * response lacks stay null.
     */
    private void transformOrderPay(OrderPay orderPay, MicropayResp micropayResp, OrderqueryResp orderQueryResp) {
        if (Objects.nonNull(micropayResp)) {
            orderQueryResp = new OrderqueryResp();
            BeanUtils.copyProperties(micropayResp, orderQueryResp);
        }
        // Any exception during mapping, including a null pointer when both responses are null,
        // becomes a PAY_FAILURE SYSTEM error whichever operation called it. The stack trace goes
        // to standard error, not to the logger.
        try {
            orderPay.setReturnCode(orderQueryResp.getReturn_code());
            orderPay.setReturnMsg(orderQueryResp.getReturn_msg());
            orderPay.setAppid(orderQueryResp.getAppid());
            orderPay.setMchId(orderQueryResp.getMch_id());
            orderPay.setSubAppid(orderQueryResp.getSub_appid());
            orderPay.setSubMchId(orderQueryResp.getSub_mch_id());
            orderPay.setNonceStr(orderQueryResp.getNonce_str());
            orderPay.setSign(orderQueryResp.getSign());
            orderPay.setResultCode(orderQueryResp.getResult_code());
            orderPay.setErrCode(orderQueryResp.getErr_code());
            orderPay.setErrCodeDes(orderQueryResp.getErr_code_des());
            orderPay.setDeviceInfo(orderQueryResp.getDevice_info());
            orderPay.setOpenid(orderQueryResp.getOpenid());
            orderPay.setIsSubscribe(orderQueryResp.getIs_subscribe());
            orderPay.setSubOpenid(orderQueryResp.getSub_openid());
            orderPay.setSubIsSubscribe(orderQueryResp.getSub_is_subscribe());
            orderPay.setTradeType(orderQueryResp.getTrade_type());
            orderPay.setTradeState(orderQueryResp.getTrade_state());
            orderPay.setBankType(orderQueryResp.getBank_type());
            orderPay.setDetail(orderQueryResp.getDetail());
            // Fen strings from the channel are converted to numbers through ConversionTool. The
            // coupon count becomes an Integer the same way.
            orderPay.setTotalFee(ConversionTool.transformBigDecimal(orderQueryResp.getTotal_fee()));
            orderPay.setFeeType(orderQueryResp.getFee_type());
            orderPay.setSettlementTotalFee(ConversionTool.transformBigDecimal(orderQueryResp.getSettlement_total_fee()));
            orderPay.setCashFee(ConversionTool.transformBigDecimal(orderQueryResp.getCash_fee()));
            orderPay.setCashFeeType(orderQueryResp.getCash_fee_type());
            orderPay.setCouponFee(ConversionTool.transformBigDecimal(orderQueryResp.getCoupon_fee()));
            orderPay.setCouponCount(ConversionTool.transformInteger(orderQueryResp.getCoupon_count()));
            String couponData = null;
            // Coupon entries are stored as a JSON array string. A null or empty list stores null.
            if (Objects.nonNull(orderQueryResp.getCouponData()) && orderQueryResp.getCouponData().size() > 0) {
                couponData = JSON.toJSONString(orderQueryResp.getCouponData());
            }
            orderPay.setCouponData(couponData);
            orderPay.setAttach(orderQueryResp.getAttach());
            // The stored end time uses yyyy-MM-dd HH:mm:ss. A blank time_end leaves timeEnd unset.
            if (StringUtils.isNotBlank(orderQueryResp.getTime_end())) {
                orderPay.setTimeEnd(ConversionTool.formatTime(orderQueryResp.getTime_end(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
            }
            orderPay.setTradeStateDesc(orderQueryResp.getTrade_state_desc());
            orderPay.setVersion(orderQueryResp.getVersion());
            orderPay.setPromotionDetail(orderQueryResp.getPromotion_detail());
            // Response ids replace the caller's values only when they are non-blank, so a sparse
            // failure response does not erase the ids used to match the row.
            orderPay.setTransactionId(StringUtils.isNotBlank(orderQueryResp.getTransaction_id()) ? orderQueryResp.getTransaction_id() : orderPay.getTransactionId());
            orderPay.setTransactionNumber(StringUtils.isNotBlank(orderQueryResp.getOut_trade_no()) ? orderQueryResp.getOut_trade_no() : orderPay.getTransactionNumber());
        } catch (Exception e) {
            e.printStackTrace();
            throw PayExceptionFactory.create(PAY_FAILURE, SYSTEM, "系统异常，请联系系统管理员");
        }
    }

    /**
     * Fills an OrderRefund from a refund response or a refund query response. A refund response is
     * copied by property name into a RefundQueryResp, and its per-refund fields are packed into
     * one RefundData. This way the rest of the method and the stored JSON look the same for both
     * paths.
     */
    private void transformOrderRefund(OrderRefund orderRefund, RefundResp refundResp, RefundQueryResp refundQueryResp) {
        if (Objects.nonNull(refundResp)) {
            refundQueryResp = new RefundQueryResp();
            BeanUtils.copyProperties(refundResp, refundQueryResp);
            // Exactly one entry is built, holding this refund's id, refund number, refund and
            // settlement amounts, and coupon details.
            List<RefundData> refundDataList = new ArrayList<>();
            RefundData refundData = new RefundData();
            refundData.setRefund_id(refundResp.getRefund_id());
            refundData.setOut_refund_no(refundResp.getOut_refund_no());
            refundData.setRefund_fee(refundResp.getRefund_fee());
            refundData.setSettlement_refund_fee(refundResp.getSettlement_refund_fee());
            refundData.setCoupon_refund_count(refundResp.getCoupon_refund_count());
            refundData.setCoupon_refund_fee(refundResp.getCoupon_refund_fee());
            refundData.setCouponRefundData(refundResp.getRefundCouponDataList());
            refundDataList.add(refundData);
            refundQueryResp.setRefundData(refundDataList);
            orderRefund.setRefundTradeNumber(refundResp.getRefund_id());
            // The caller's refund number is kept when the response leaves out_refund_no blank,
            // which keeps the upsert key intact.
            orderRefund.setRefundTransactionNumber(StringUtils.isNotBlank(refundResp.getOut_refund_no()) ? refundResp.getOut_refund_no() : orderRefund.getRefundTransactionNumber());
        }
        // The payment ids keep the caller's values unless the response carries non-blank ones.
        orderRefund.setTransactionId(StringUtils.isNotBlank(refundQueryResp.getTransaction_id()) ? refundQueryResp.getTransaction_id() : orderRefund.getTransactionId());
        orderRefund.setTransactionNumber(StringUtils.isNotBlank(refundQueryResp.getOut_trade_no()) ? refundQueryResp.getOut_trade_no() : orderRefund.getTransactionNumber());
        orderRefund.setReturnCode(refundQueryResp.getReturn_code());
        orderRefund.setReturnMsg(refundQueryResp.getReturn_msg());
        orderRefund.setAppid(refundQueryResp.getAppid());
        orderRefund.setMchId(refundQueryResp.getMch_id());
        orderRefund.setSubAppid(refundQueryResp.getSub_appid());
        orderRefund.setSubMchId(refundQueryResp.getSub_mch_id());
        orderRefund.setNonceStr(refundQueryResp.getNonce_str());
        orderRefund.setSign(refundQueryResp.getSign());
        orderRefund.setResultCode(refundQueryResp.getResult_code());
        orderRefund.setErrCode(refundQueryResp.getErr_code());
        orderRefund.setErrCodeDes(refundQueryResp.getErr_code_des());
        orderRefund.setTotalFee(ConversionTool.transformBigDecimal(refundQueryResp.getTotal_fee()));
        orderRefund.setSettlementTotalFee(ConversionTool.transformBigDecimal(refundQueryResp.getSettlement_total_fee()));
        orderRefund.setFeeType(refundQueryResp.getFee_type());
        orderRefund.setCashFee(ConversionTool.transformBigDecimal(refundQueryResp.getCash_fee()));
        orderRefund.setRefundFee(ConversionTool.transformBigDecimal(refundQueryResp.getRefund_fee()));
        orderRefund.setRefundCount(ConversionTool.transformInteger(refundQueryResp.getRefund_count()));
        orderRefund.setTotalRefundCount(ConversionTool.transformInteger(refundQueryResp.getTotal_refund_count()));
        String refundData = null;
        // The refund entries are stored as a JSON array string. A null or empty list stores null.
        if (Objects.nonNull(refundQueryResp.getRefundData()) && refundQueryResp.getRefundData().size() > 0) {
            refundData = JSON.toJSONString(refundQueryResp.getRefundData());
        }
        orderRefund.setRefundData(refundData);
    }

    /**
     * Builds the channel Configuration from the provider row: appId, mchId, appKey, the full
     * certificate path and the certificate password. With a base path /data/cert and a row path
     * isv.p12, the certificate path is /data/cert/isv.p12 on a system whose separator is "/".
     */
    private Configuration queryConfiguration(Long wxIsvId, PayExceptionType payExceptionType) {
        AutoWxIsv wxIsv = queryWxIsvInfo(wxIsvId, payExceptionType);
        return new Configuration(wxIsv.getAppId(), wxIsv.getMchId(), wxIsv.getAppKey(), certLocalPath + File.separator + wxIsv.getCertLocalPath(), wxIsv.getCertPassword());
    }

    /**
     * Asks the routing service which table holds records of the given base name for a date string.
     * A null rule raises IllegalArgumentException, not a pay exception. The result is the rule's
     * table name plus its suffix; for example, order_wx_pay with a suffix _1 gives order_wx_pay_1.
     */
    private String getTableNameByDate(String dateStr, String tableName) {
        DateCondition dateCondition = new DateCondition();
        dateCondition.setDate(dateStr);
        dateCondition.setTableName(tableName);
        AutoRuleRecord autoRuleRecord = orderRouteService.getTableByDateAndTableName(dateCondition);
        if (autoRuleRecord == null) {
            throw new IllegalArgumentException("获取路由失败");
        }
        return autoRuleRecord.getTableName() + autoRuleRecord.getTableSuffix();
    }

    /**
     * Routes by merchant order number instead of date, for callers that have no transaction time.
     * A missing rule likewise raises IllegalArgumentException, and the name is built as table name
     * plus suffix.
     */
    private String getTableNameByTransactionNumber(String transactionNumber, String tableName) {
        NumberCondition numberCondition = new NumberCondition();
        numberCondition.setTransactionNumber(transactionNumber);
        numberCondition.setTableName(tableName);
        AutoRuleRecord autoRuleRecord = orderRouteService.getTableByTransactionNumber(numberCondition);
        if (autoRuleRecord == null) {
            throw new IllegalArgumentException("获取路由失败");
        }
        return autoRuleRecord.getTableName() + autoRuleRecord.getTableSuffix();
    }

}
