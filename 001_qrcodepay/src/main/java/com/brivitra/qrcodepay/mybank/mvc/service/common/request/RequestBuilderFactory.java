package com.brivitra.qrcodepay.mybank.mvc.service.common.request;

import com.brivitra.qrcodepay.mybank.mvc.dao.defaultdatabase.model.AutoSignMyBankMerchant;

/**
 * 请求参数构建Factory
 */
public interface RequestBuilderFactory<TRequest, TCommand> {
    /**
     * 配置聚合AppID
     *
     * @param appId 聚合AppID
     * @return <code>this</code>
     */
    RequestBuilderFactory<TRequest, TCommand> configAppId(String appId);

    /**
     * 配置商户签约
     *
     * @param signMyBankMerchant 商户签约信息
     * @return <code>this</code>
     */
    RequestBuilderFactory<TRequest, TCommand> configSignMerchant(AutoSignMyBankMerchant signMyBankMerchant);

    /**
     * 配置当前接口访问请求参数command
     *
     * @param command 请求参数command
     * @return <code>this</code>
     */
    RequestBuilderFactory<TRequest, TCommand> configCommand(TCommand command);

    /**
     * 设置当前接口的回调地址
     *
     * @param callbackUrl 回调地址
     * @return <code>this</code>
     */
    RequestBuilderFactory<TRequest, TCommand> callbackUrl(String callbackUrl);

    /**
     * 返回当前接口对应的请求参数Builder
     *
     * @return <code>this</code>
     */
    RequestBuilder<TRequest> builder();
}
