/*
 * Maps each response code string returned by the bank to a constant. Each constant holds that
 * code, a Chinese description and a PayExceptionCodeType category that callers can branch on to
 * decide how to treat the call's outcome. Every constant except SUCCESS carries a non-null
 * category, so a null category marks success. getMyBankRespCode turns a raw code back into its
 * constant by scanning values() in declaration order, and returns null when nothing matches.
 */
package com.brivitra.qrcodepay.mybank.mvc.service.common;

import com.brivitra.qrcodepay.mvc.service.exception.PayExceptionCodeType;

import java.util.Objects;

/**
 * 网商银行返回码
 */
public enum MyBankRespCode {

    /**
     * ===========================================网关错误码===========================================
     */
    SUCCESS("0000","处理/受理成功",null),
    /**
     * Despite its name this constant is not a success: its message reports an unknown system error
     * with normal communication, and it is classified NON_BUSINESS, not null like SUCCESS.
     */
    UNKNOWN_SUCCESS("9000","未知系统异常（通信正常）", PayExceptionCodeType.NON_BUSINESS),
    /**
     * Shares NON_BUSINESS with UNKNOWN_SUCCESS, so any handling keyed on the category treats both
     * unknown-error codes alike.
     */
    UNKNOWN("SGW01002","系统未知异常", PayExceptionCodeType.NON_BUSINESS),
    /**
     * The signing error is NEED_QUERY, while the signature check error CHECK_SIGN_EXCEPTION below
     * is SYSTEM; the category, not the similar names, decides how each is handled.
     */
    SIGN_EXCEPTION("SGW11009","签名异常", PayExceptionCodeType.NEED_QUERY),


    // 请求参数不合法
    REQUEST_PARAM_NULL("SGW12001","接收到空报文", PayExceptionCodeType.SYSTEM),
    /**
     * Malformed or unparsable messages are grouped under SYSTEM, like the other request parameter
     * codes around them.
     */
    REQUEST_PARAM_ERROR("SGW12014","报文解析错误", PayExceptionCodeType.SYSTEM),
    CHECK_SIGN_EXCEPTION("SGW12016","验签错误", PayExceptionCodeType.SYSTEM),
    /**
     * The timeout is NEED_QUERY, the same category as USER_PAYING and PAY_REQUEST_IN_PROCESS, so
     * whatever callers do for NEED_QUERY also applies to timeouts.
     */
    TIMEOUT("SGW21008","业务系统处理超时", PayExceptionCodeType.NEED_QUERY),
    /**
     * An unroutable message is put under MERCHANT, not SYSTEM, though it sits among the gateway
     * errors.
     */
    BUSINESS_SYSTEM_MISSING("SGW21010","无法找到报文对应的业务系统", PayExceptionCodeType.MERCHANT),
    /**
     * Shares NEED_QUERY with TIMEOUT, so a failed internal call is handled the same way as a
     * timeout.
     */
    INNER_BUSINESS_SYSTEM_EXCEPTION("SGW21013","调用内部业务系统异常", PayExceptionCodeType.NEED_QUERY),

    /**
     * A repeated message is NEED_QUERY, unlike the SYSTEM parameter errors before and after it.
     */
    REQUEST_PARAM_REPEAT("SGW31001","重复报文", PayExceptionCodeType.NEED_QUERY),
    /**
     * Unknown transaction type and unknown external transaction code are both classified MERCHANT.
     */
    PAY_TYPE_MISSING("SGW31004","网关交易类型不存在", PayExceptionCodeType.MERCHANT),
    PAY_CODE_MISSING("SGW31005","网关外部交易编码不存在", PayExceptionCodeType.MERCHANT),

    REQUEST_PARAM_ILLEGAL("SGW81000","非法参数", PayExceptionCodeType.SYSTEM),
    REQUEST_PARAM_TRANSFER_EXCEPTION("SGW81001","报文转换异常", PayExceptionCodeType.SYSTEM),
    /**
     * Codes are matched as whole strings, so this entry's position in the list has no effect on
     * lookup.
     */
    REQUEST_PARAM_EXCEPTION("SGW13012", "报文参数错误",PayExceptionCodeType.SYSTEM),

    // 参数非法
    ILLEGAL_PARAM("BKMP_ILLEGAL_PARAM", "参数非法", PayExceptionCodeType.SYSTEM),
    // 交易重复
    IDEMPOTENCY_ERROR("BKMP_IDEMPOTENCY_ERROR", "幂等性错误", PayExceptionCodeType.SYSTEM),
    // 验证码发送时间间隔过短
    SMS_SNED_OVER_TIME_LIMIT("BKMP_SMS_SEND_OVER_TIME_LIMIT", "验证码发送时间间隔过短", PayExceptionCodeType.UNKNOWN),
    /*当天发送次数超限|| 超过验证码发送次数限制 || 验证码已使用或已过期*/
    SMS_SEND_OVER_COUNT_LIMIT("BKMP_SMS_SEND_OVER_COUNT_LIMIT", "验证码发送次数超限", PayExceptionCodeType.UNKNOWN),
    /**
     * All four SMS verification codes fall under UNKNOWN.
     */
    SMS_VERIFY_OVER_COUNT_LIMIT("BKMP_SMS_VERIFY_OVER_COUNT_LIMIT", "验证码已使用或已过期", PayExceptionCodeType.UNKNOWN),
    SMS_VERIFY_ERROR("BKMP_SMS_VERIFY_ERROR", "手机验证码错误", PayExceptionCodeType.UNKNOWN),
    // 商户信息获取异常
    REG_MOBILE_ILLEGAL("BKMP_REG_MOBILE_ILLEGAL", "商户未绑定手机号", PayExceptionCodeType.UNKNOWN),
    //开通商户数量超限||同一证件号开通商户数量超限
    ISV_CERTNO_OVER_LIMIT("BKMP_ISV_CERTNO_OVER_LIMIT", "同一证件号开通商户数量超限", PayExceptionCodeType.MERCHANT),
    /**
     * A missing merchant application record is classified MERCHANT, while the not-yet-successful
     * application state below is UNKNOWN.
     */
    MERCH_CREATE_ORDER_NOT_EXISTS("BKMP_MERCH_CREATE_ORDER_NOT_EXISTS", "商户申请单信息不存在", PayExceptionCodeType.MERCHANT),
    //状态!=“成功”时提示
    ILLEGAL_STATE("BKMP_ILLEGAL_STATE", "商户入驻申请单未成功", PayExceptionCodeType.UNKNOWN),
    //微信子商户不存在
    WECHAT_MERCH_NOT_EXISTS("BKMP_WECHAT_MERCH_NOT_EXISTS", "微信子商户不存在", PayExceptionCodeType.MERCHANT),
    /**
     * ==========================================手机支付错误码==========================================
     */

    // 买家付款月累计额度超限
    BUYER_PAY_MONTH_ACCUM_AMT_MORE_THAN_LIMIT("MT_BUYER_PAY_MONTH_ACCUM_AMT_MORE_THAN_LIMIT", "买家付款月累计额度超限", PayExceptionCodeType.USER),
    // 唤起移动收银台失败
    AWAKE_MOBILE_CASHIER_FAIL("MT_AWAKE_MOBILE_CASHIER_FAIL", "唤起移动收银台失败", PayExceptionCodeType.UNKNOWN),
    // 交易信息被篡改
    TRADE_INFO_IS_TAMPER("MT_TRADE_INFO_IS_TAMPER", "交易信息被篡改", PayExceptionCodeType.SYSTEM),
    // 授权码无效
    PAY_AUTH_CODE_IS_DISABLED("MT_PAY_AUTH_CODE_IS_DISABLED", "授权码无效", PayExceptionCodeType.USER),
    // 重复请求参数不一致，请查询支付单确认结果
    DISCORDANT_REPEAT_REQUEST("MT_DISCORDANT_REPEAT_REQUEST", "重复请求参数不一致，请查询支付单确认结果", PayExceptionCodeType.NEED_QUERY),
    // 用户的无线支付开关关闭
    USER_WIRELESS_PAY_CLOSED("MT_USER_WIRELESS_PAY_CLOSED", "用户的无线支付开关关闭", PayExceptionCodeType.USER),
    //订单金额超限
    ORDER_AMT_MORE_THAN_LIMIT("MT_ORDER_AMT_MORE_THAN_LIMIT", "订单金额超限", PayExceptionCodeType.USER),
    //支付单不存在，请确认支付单号重新发起调用。
    PAY_ORDER_NOT_EXISTS("MT_PAY_ORDER_NOT_EXISTS", "支付单不存在，请确认支付单号重新发起调用。", PayExceptionCodeType.NEED_ORDER_AGAIN),
    //订单已经支付完成，不要重复请求
    PAY_ORDER_PAID("MT_PAY_ORDER_PAID", "订单已经支付完成，不要重复请求", PayExceptionCodeType.PAID),
    // 买家账户支付功能未开通或已关闭
    BUYER_PAY_FUNCTION_IS_CLOSED("MT_BUYER_PAY_FUNCTION_IS_CLOSED", "买家账户支付功能未开通或已关闭", PayExceptionCodeType.USER),
    // 支付单处理中，请稍后使用原参数再次发起调用,或查询交易订单状态
    PAY_REQUEST_IN_PROCESS("MT_PAY_REQUEST_IN_PROCESS", "支付单处理中，请稍后使用原参数再次发起调用,或查询交易订单状态", PayExceptionCodeType.NEED_QUERY),
    //商户角色状态非法
    MERCH_ROLE_INVALID("MT_MERCH_ROLE_INVALID", "商户角色状态非法", PayExceptionCodeType.MERCHANT),
    // 支付请求不符合合约约定,比如不允许T+0交易
    NOT_COMPLY_AR_CONSTRAINTN("MT_NOT_COMPLY_AR_CONSTRAINTN","支付请求不符合合约约定,比如不允许T+0交易", PayExceptionCodeType.MERCHANT),
    // 请求被限流或被限制访问
    ACCESS_LIMITED("MT_ACCESS_LIMITED", "请求被限流或被限制访问", PayExceptionCodeType.NEED_ORDER_AGAIN),
    //买家账户状态异常
    BUYER_ACCOUNT_STATUS_ERROR("MT_BUYER_ACCOUNT_STATUS_ERROR", "买家账户状态异常", PayExceptionCodeType.USER),
    //支付单当前状态为,不允许此交易
    PAY_ORDER_STATUS_ERROR("MT_PAY_ORDER_STATUS_ERROR", "支付单当前状态为,不允许此交易", PayExceptionCodeType.SYSTEM),
    // 当前商户或ISV没有权限进行此交易
    NOT_AUTH("MT_NOT_AUTH", "当前商户或ISV没有权限进行此交易", PayExceptionCodeType.MERCHANT),
    //商户收款额度超限
    MERCH_RECEIVER_LIMIT_IS_MORE_THEN_LIMIT("MT_MERCH_RECEIVER_LIMIT_IS_MORE_THEN_LIMIT", "商户收款额度超限", PayExceptionCodeType.MERCHANT),
    // 买家余额不足
    BUYER_BALANCE_AMT_IS_NOT_ENOUGH("MT_BUYER_BALANCE_AMT_IS_NOT_ENOUGH", "买家余额不足", PayExceptionCodeType.USER),
    // 交易买家不匹配
    TRADE_BUYER_IS_NOT_MATCHED("MT_TRADE_BUYER_IS_NOT_MATCHED", "交易买家不匹配", PayExceptionCodeType.SYSTEM),
    // ISV机构号不存在
    ISV_ORG_ID_NOT_EXIST("MT_ISV_ORG_ID_NOT_EXIST", "ISV机构号不存在", PayExceptionCodeType.MERCHANT),
    // 商户门店编号无效
    MERCH_STORE_ID_IS_INVALID("MT_MERCH_STORE_ID_IS_INVALID", "商户门店编号无效", PayExceptionCodeType.MERCHANT),
    //支付单已经被撤销
    PAY_ORDER_CANCEL("MT_PAY_ORDER_CANCEL", "支付单已经被撤销", PayExceptionCodeType.SYSTEM),
    // 请求参数错误
    ILLEGAL_PARAMETER("MT_ILLEGAL_PARAMETER", "请求参数错误", PayExceptionCodeType.SYSTEM),
    // 系统配置错误，交易失败
    SYSTEM_CONFIG_ERROR("MT_SYSTEM_CONFIG_ERROR","系统配置错误，交易失败", PayExceptionCodeType.SYSTEM),
    // 当前时段禁止此交易
    FORBIDDEN_TRADE_TIME("MT_FORBIDDEN_TRADE_TIME","当前时段禁止此交易", PayExceptionCodeType.SYSTEM),
    // 等待用户支付
    USER_PAYING("MT_USER_PAYING", "等待用户支付", PayExceptionCodeType.NEED_QUERY),
    //ISV合约状态非法
    ISV_AR_INVALID("MT_ISV_AR_INVALID", "ISV合约状态非法", PayExceptionCodeType.MERCHANT),
    //订单信息中包含违禁词
    ORDER_INFO_CONTAINED_FORBIDDEN_WORDS("MT_ORDER_INFO_CONTAINED_FORBIDDEN_WORDS", "订单信息中包含违禁词", PayExceptionCodeType.MERCHANT),
    //商户合约状态非法
    MERCH_AR_INVALID("MT_MERCH_AR_INVALID", "商户合约状态非法", PayExceptionCodeType.MERCHANT),
    //ISV 角色状态非法
    ISV_ROLE_INVALID("MT_ISV_ROLE_INVALID", "ISV角色状态非法", PayExceptionCodeType.MERCHANT),
    //系统未知异常，请使用原参数再次发起调用
    SYSTEMERROR("MT_SYSTEMERROR", "系统未知异常，请使用原参数再次发起调用", PayExceptionCodeType.NEED_ORDER_AGAIN),
    //商户号不存在或者不属于此ISV
    MERCH_ID_NOT_EXIST("MT_MERCH_ID_NOT_EXIST", "商户号不存在或不属于此ISV", PayExceptionCodeType.MERCHANT),
    //商户收款月累计额度超限
    MERCH_RECEIVER_MONTH_ACCUM_AMT_MORE_THAN_LIMIT("MT_MERCH_RECEIVER_MONTH_ACCUM_AMT_MORE_THAN_LIMIT", "商户收款月累计额度超限", PayExceptionCodeType.MERCHANT),
    //授权码支付失败
    AUTH_CODE_PAY_FAILURE("MT_AUTH_CODE_PAY_FAILURE", "授权码支付失败", PayExceptionCodeType.SYSTEM),
    // 买家付款日累计额度超限
    BUYER_PAY_DAILY_ACCUM_AMT_MORE_THAN_LIMIT("MT_BUYER_PAY_DAILY_ACCUM_AMT_MORE_THAN_LIMIT", "买家付款日累计额度超限", PayExceptionCodeType.USER),
    //支付单受理失败，请换单重试
    PAY_ORDER_ACCEPT_FAILED("MT_PAY_ORDER_ACCEPT_FAILED", "支付单受理失败，请换单重试", PayExceptionCodeType.SYSTEM),
    //商户订单号重复
    OUT_TRADE_NO_USED("MT_OUT_TRADE_NO_USED", "商户订单号重复", PayExceptionCodeType.MERCHANT),
    //用户的条码已经过期
    AUTHCODEEXPIRE("MT_AUTHCODEEXPIRE", "用户的条码已经过期", PayExceptionCodeType.USER),
    //    确认业务正常后请在1分钟后再来重试
    INVALID_REQ_TOO_MUCH("MT_INVALID_REQ_TOO_MUCH", "确认业务正常后请在1分钟后再来重试", PayExceptionCodeType.NEED_ORDER_AGAIN),
    /**
     * The generic invalid request code is SYSTEM.
     */
    INVALID_REQUEST("MT_INVALID_REQUEST", "无效请求", PayExceptionCodeType.SYSTEM),

    /**
     * The semicolon ends the constant list. New constants go before it, comma-separated, and need
     * a code distinct from every existing one, because lookup returns the first constant whose
     * code matches.
     */
    NOTSUPORTCARD("MT_NOTSUPORTCARD", "不支持卡类型", PayExceptionCodeType.USER);



    /**
     * 返回码
     */
    public final String code;
    /**
     * 返回码描述
     */
    public final String message;

    /**
     * Category of the outcome; it is null only for SUCCESS. Code that reads it must handle null
     * first, since a switch on a null enum value throws NullPointerException.
     */
    public final PayExceptionCodeType payExceptionCodeType;

    /**
     * Enum constructors are implicitly private and run once per constant when the class
     * initializes; with all three fields final, each constant's values are fixed from then on.
     */
    MyBankRespCode(String code, String message, PayExceptionCodeType payExceptionCodeType) {
        this.code = code;
        this.message = message;
        this.payExceptionCodeType = payExceptionCodeType;
    }

    /**
     * Exact, case-sensitive lookup. For example, "SGW21008" returns TIMEOUT with category
     * NEED_QUERY, while "sgw21008", an empty string or an unlisted code returns null.
     */
    public static MyBankRespCode getMyBankRespCode(String code){
        // values() returns a fresh array on every call, and the search is linear over all
        // constants.
        for(MyBankRespCode mybankRespCode : MyBankRespCode.values()){
            // Objects.equals accepts a null argument. No constant has a null code, so
            // getMyBankRespCode(null) falls through to return null instead of throwing.
            if(Objects.equals(mybankRespCode.code,code)){
                return mybankRespCode;
            }
        }
        // Callers must null-check the result before reading code, message or payExceptionCodeType.
        return null;
    }

}
