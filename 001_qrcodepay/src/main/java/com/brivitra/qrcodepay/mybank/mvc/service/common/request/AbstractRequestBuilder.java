/*
 * Collects an app id, a signed merchant record, a command and an optional callback URL through
 * chained setters, then turns them into a request by handing the command to the subclass's
 * doBuild. Because builder() returns this, the factory and the builder are one object and share
 * these four fields. All config calls must come before build(). The command and merchant are
 * checked at build time; the app id is checked only when a subclass reads it through getAppId.
 */
package com.brivitra.qrcodepay.mybank.mvc.service.common.request;

import com.brivitra.qrcodepay.mybank.mvc.dao.defaultdatabase.model.AutoSignMyBankMerchant;

public abstract class AbstractRequestBuilder<TRequest, TCommand>
        implements RequestBuilder<TRequest>, RequestBuilderFactory<TRequest, TCommand> {
    private String appId;
    private TCommand command;
    private AutoSignMyBankMerchant signMyBankMerchant;
    private String callbackUrl;

    @Override
    public TRequest build() {
        // This check runs before doBuild, so subclasses can rely on a non-null command and
        // merchant.
        if (command == null) {
            throw new IllegalStateException("请先配置当前接口访问请求参数command");
        }
        if (signMyBankMerchant == null) {
            throw new IllegalStateException("请先配置当前接口的商户签约信息");
        }
        // Only the stored command is passed in. The app id is checked later, inside getAppId, when
        // the subclass reads it.
        return doBuild(command);
    }

    @Override
    public RequestBuilder<TRequest> builder() {
        return this;
    }

    @Override
    public RequestBuilderFactory<TRequest, TCommand> configAppId(String appId) {
        // Null is rejected at configuration time, and calling this again replaces the earlier
        // value.
        if (appId == null) {
            throw new IllegalArgumentException("appId is null");
        }
        this.appId = appId;
        return this;
    }

    @Override
    public RequestBuilderFactory<TRequest, TCommand> configSignMerchant(AutoSignMyBankMerchant signMyBankMerchant) {
        if (signMyBankMerchant == null) {
            throw new IllegalArgumentException("signMyBankMerchant is null");
        }
        this.signMyBankMerchant = signMyBankMerchant;
        return this;
    }

    @Override
    public RequestBuilderFactory<TRequest, TCommand> configCommand(TCommand command) {
        if (command == null) {
            throw new IllegalArgumentException("command is null");
        }
        this.command = command;
        return this;
    }

    @Override
    public RequestBuilderFactory<TRequest, TCommand> callbackUrl(String callbackUrl) {
        if (callbackUrl == null) {
            throw new IllegalArgumentException("callbackUrl is null");
        }
        this.callbackUrl = callbackUrl;
        return this;
    }

    protected abstract TRequest doBuild(TCommand command);

    protected String getAppId() {
        if (appId == null) {
            throw new IllegalStateException("请先配置聚合APPID");
        }
        return appId;
    }

    protected AutoSignMyBankMerchant getSignMyBankMerchant() {
        if (signMyBankMerchant == null) {
            throw new IllegalStateException("请先配置商户签约信息");
        }
        return signMyBankMerchant;
    }

    /**
     * Unlike the other getters, this returns null when callbackUrl() was never called, because the
     * callback is optional.
     */
    protected String getCallbackUrl() {
        return callbackUrl;
    }
}
