/*
 * Holds the fields of a unified payment order request as plain strings, to be written to or read
 * from JSON with fastjson. Most fields are bound to an uppercase wire key that differs from the
 * Java name; for example, orderNumber travels as ORDERSEQ and sign travels as MAC. Amounts,
 * currency and codes are all kept as text, so whoever fills the object must format them, including
 * the descriptions marked as GBK. The class does no validation, encryption or signing of its own;
 * callers set every value before serialization.
 */
package com.brivitra.qrcodepay.mvc.service.dto;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

@Data
public class BestpayUnifiedOrderDTO {
    //        业务机构代码
    @JSONField(name = "INSTITUTIONCODE")
    private String institutionCode;
    //        翼支付分配商户号(4-8位)
    @JSONField(name = "MERCHANTID")
    private String merchantId;
    //        子商户号
    @JSONField(name = "SUBMERCHANTID")
    private String subMerchantId;
    //        商户订单号
    @JSONField(name = "ORDERSEQ")
    private String orderNumber;
    //        订单请求流水号
    @JSONField(name = "ORDERREQTRANSEQ")
    private String orderSerialNumber;
    //        订单请求时间
    @JSONField(name = "ORDERREQTIME")
    private String orderTime;
    //        交易类型，02
    @JSONField(name = "TRANSCODE")
    private String transactionCode;
    //        订单金额：订单总金额
    @JSONField(name = "ORDERAMT")
    private String orderAmt;
    //        订单金额：订单金额
    @JSONField(name = "ORDERAMOUNT")
    private String orderAmount;
    //        订单金额：币种
    @JSONField(name = "ORDERCCY")
    private String orderCurrency;
    //        服务代码
    @JSONField(name = "SERVICECODE")
    private String channel;
    //        商品代码
    @JSONField(name = "PRODUCTID")
    private String goodId;
    //        商品描述，服务器编码格式为GBK
    @JSONField(name = "PRODUCTDESC")
    private String goodDescription;
    //        商户在翼支付的工号，服务器编码格式为GBK
    @JSONField(name = "LOGINNO")
    private String loginAccount;
    //        终端省份代码,GBK
    @JSONField(name = "PROVINCECODE")
    private String provinceCode;
    //        终端城市代码,GBK
    @JSONField(name = "CITYCODE")
    private String cityCode;
    //        分账明细域，默认不分账
    @JSONField(name = "DIVDETAILS")
    private String ledgerDetail;
    //        加密类型
    @JSONField(name = "ENCODETYPE")
    private String encryptionType;
    //        签名
    @JSONField(name = "MAC")
    private String sign;
    //        SessionKey（非对称秘钥加密后）
    @JSONField(name = "SESSIONKEY")
    private String sessionKey;
    //        加密因子
    @JSONField(name = "ENCODE")
    private String encryptionFactorCode;
    //        可选的，交易请求方随交易报文上送的备注
    @JSONField(name = "ATTACH")
    private String attach;
    //      0:支付宝内置浏览器
    private String requestSource;
    //        Base64加密商户交互密码
    @JSONField(name = "MERCHANTPWD")
    private String merchantPassword;
    //        后台返回接口
    @JSONField(name = "BACKMERCHANTURL")
    private String backMerchantUrl;
    //        分账信息,商家名称^分账账号^分账金额^分账描述
    @JSONField(name = "NOTE")
    private String note;
    //        商品描述
    @JSONField(name = "SUBJECT")
    private String subject;
    //        商品描述(终端设备号) NOTE和	PRODUCTDESC(终端设备号) 是必填的如果没有，
//      给空值   NOTE是商家和分账的信息， PRODUCTDESC(终端设备号)给TAG值：
//      商品描述$|$终端设备号 <TAG>商品描述$|$终端设备号</TAG>(终端设备号为可选)
    @JSONField(name = "PRODUCTDESC")
    private String productDesc;
    //        版本号
    @JSONField(name = "VERSION")
    private String version;
}
