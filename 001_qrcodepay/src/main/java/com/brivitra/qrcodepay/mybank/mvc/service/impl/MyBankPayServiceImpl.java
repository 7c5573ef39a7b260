/*
 * Exposes the MyBank payment channel as a REST service implementing PayService: each operation
 * first loads the merchant's single enabled signing record, builds a bank request through a
 * builder-factory class, calls the bank proxy and turns the response into the caller's DTO through
 * a resolver. Pay, query and refund operations then resolve the same response a second time into
 * an order or refund command and upsert it into a sharded table picked by the order route service.
 * The table is picked by transaction time for pay and query, by refund time for refunds, and by
 * transaction number for the asynchronous callback. Reverse and close only call the bank and
 * resolve the response; they store nothing. Storage always runs after the bank call, so a routing
 * or database error is raised after the bank has already acted.
 */
package com.brivitra.qrcodepay.mybank.mvc.service.impl;

import com.alibaba.fastjson.JSON;
import com.brivitra.microservice.common.Result;
import com.brivitra.microservice.common.ResultUtils;
import com.brivitra.payorder.route.mvc.dao.orderdatabase.model.AutoRuleRecord;
import com.brivitra.payorder.route.mvc.service.OrderRouteService;
import com.brivitra.payorder.route.mvc.service.condition.DateCondition;
import com.brivitra.payorder.route.mvc.service.condition.NumberCondition;
import com.brivitra.polypay.mybank.request.MybankCommonPayOrderRequest;
import com.brivitra.polypay.mybank.request.MybankOrderCallbackRequest;
import com.brivitra.polypay.mybank.request.MybankOrderCancelRequest;
import com.brivitra.polypay.mybank.request.MybankOrderCloseRequest;
import com.brivitra.polypay.mybank.request.MybankOrderQueryRequest;
import com.brivitra.polypay.mybank.request.MybankOrderRefundQueryRequest;
import com.brivitra.polypay.mybank.request.MybankOrderRefundRequest;
import com.brivitra.polypay.mybank.response.MybankCommonPayOrderResponse;
import com.brivitra.polypay.mybank.response.MybankOrderCancelResponse;
import com.brivitra.polypay.mybank.response.MybankOrderCloseResponse;
import com.brivitra.polypay.mybank.response.MybankOrderQueryResponse;
import com.brivitra.polypay.mybank.response.MybankOrderRefundQueryResponse;
import com.brivitra.polypay.mybank.response.MybankOrderRefundResponse;
import com.brivitra.qrcodepay.mvc.service.PayService;
import com.brivitra.qrcodepay.mvc.service.command.CloseOrderCommand;
import com.brivitra.qrcodepay.mvc.service.command.MicropayCommand;
import com.brivitra.qrcodepay.mvc.service.command.RefreshCommand;
import com.brivitra.qrcodepay.mvc.service.command.RefundCommand;
import com.brivitra.qrcodepay.mvc.service.command.RefundRefreshCommand;
import com.brivitra.qrcodepay.mvc.service.command.ReverseCommand;
import com.brivitra.qrcodepay.mvc.service.command.UnifiedOrderCommand;
import com.brivitra.qrcodepay.mvc.service.common.response.ResponseResolver;
import com.brivitra.qrcodepay.mvc.service.dto.CallbackDTO;
import com.brivitra.qrcodepay.mvc.service.dto.MicropayDTO;
import com.brivitra.qrcodepay.mvc.service.dto.RefreshDTO;
import com.brivitra.qrcodepay.mvc.service.dto.RefundDTO;
import com.brivitra.qrcodepay.mvc.service.dto.RefundRefreshDTO;
import com.brivitra.qrcodepay.mvc.service.dto.ReverseDTO;
import com.brivitra.qrcodepay.mvc.service.dto.UnifiedOrderDTO;
import com.brivitra.qrcodepay.mvc.service.event.PaymentEventProvider;
import com.brivitra.qrcodepay.mvc.service.exception.PayException;
import com.brivitra.qrcodepay.mvc.service.exception.PayExceptionCodeType;
import com.brivitra.qrcodepay.mvc.service.exception.PayExceptionFactory;
import com.brivitra.qrcodepay.mvc.service.exception.PayExceptionType;
import com.brivitra.qrcodepay.mybank.mvc.dal.orderdatabase.mapper.OrderMyBankPayMapper;
import com.brivitra.qrcodepay.mybank.mvc.dal.orderdatabase.mapper.OrderMyBankRefundMapper;
import com.brivitra.qrcodepay.mybank.mvc.dal.orderdatabase.model.OrderMyBankPayExample;
import com.brivitra.qrcodepay.mybank.mvc.dal.orderdatabase.model.OrderMyBankPayWithBLOBs;
import com.brivitra.qrcodepay.mybank.mvc.dal.orderdatabase.model.OrderMyBankRefund;
import com.brivitra.qrcodepay.mybank.mvc.dal.orderdatabase.model.OrderMyBankRefundExample;
import com.brivitra.qrcodepay.mybank.mvc.dao.defaultdatabase.mapper.AutoSignMyBankMerchantMapper;
import com.brivitra.qrcodepay.mybank.mvc.dao.defaultdatabase.model.AutoSignMyBankMerchant;
import com.brivitra.qrcodepay.mybank.mvc.dao.defaultdatabase.model.AutoSignMyBankMerchantExample;
import com.brivitra.qrcodepay.mybank.mvc.sal.MybankPayProxy;
import com.brivitra.qrcodepay.mybank.mvc.service.command.OrderPayCommand;
import com.brivitra.qrcodepay.mybank.mvc.service.command.OrderRefundCommand;
import com.brivitra.qrcodepay.mybank.mvc.service.command.ResponseToCommandFunction;
import com.brivitra.qrcodepay.mybank.mvc.service.common.request.CloseOrderRequestBuilder;
import com.brivitra.qrcodepay.mybank.mvc.service.common.request.MicropayRequestBuilder;
import com.brivitra.qrcodepay.mybank.mvc.service.common.request.RefreshRequestBuilder;
import com.brivitra.qrcodepay.mybank.mvc.service.common.request.RefundRefreshRequestBuilder;
import com.brivitra.qrcodepay.mybank.mvc.service.common.request.RefundRequestBuilder;
import com.brivitra.qrcodepay.mybank.mvc.service.common.request.RequestBuilderFactory;
import com.brivitra.qrcodepay.mybank.mvc.service.common.request.ReverseRequestBuilder;
import com.brivitra.qrcodepay.mybank.mvc.service.common.request.UnifiedOrderRequestBuilder;
import com.brivitra.qrcodepay.mybank.mvc.service.common.response.CallbackDTOFactory;
import com.brivitra.qrcodepay.mybank.mvc.service.common.response.ResponseToDtoFunction;

import java.util.Date;
import java.util.List;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import static com.brivitra.qrcodepay.mybank.mvc.service.common.response.ResponseResolverFactory.create;

/**
 * Spring exposes each PayService method as an HTTP endpoint taking a JSON body. The only state the
 * methods share is the injected configuration and collaborators below, so calls do not depend on
 * each other's order.
 */
@RestController
public class MyBankPayServiceImpl implements PayService {

    private static final Logger log = LoggerFactory.getLogger(MyBankPayServiceImpl.class);

    /**
     * Handed to every request builder through configAppId.
     */
    @Value("${poly.pay.customer.appid:''}")
    private String appId;
    /**
     * Prefix joined with CALLBACK_URL to form the notify URL given to every bank request built in
     * getRequest.
     */
    @Value("${callback.api.domain:}")
    private String callbackApiHost;
    /**
     * Set only on unified-order commands, just before their request is built.
     */
    @Value("${mybank.weixin.public.appid:''}")
    private String subAppid;

    private static final String CALLBACK_URL = "/api/mybank/callback";
    /**
     * Status value a signing record must have to be usable; getSignMyBankMerchant filters on it.
     */
    private static final byte MERCHANT_ENABLE = 1;
    /**
     * Base names passed to the route service, which returns the name and suffix of the physical
     * table to use.
     */
    private static final String ORDER_MY_BANK_PAY = "order_my_bank_pay";
    private static final String ORDER_MY_BANK_REFUND = "order_my_bank_refund";

    /**
     * Remote bank client with one call per operation: commonPay, orderQuery, refund,
     * refundOrderQuery, orderCancel and orderClose.
     */
    @Autowired
    private MybankPayProxy mybankPayProxy;

    /**
     * Maps a date or a transaction number to a routing record; it is used by getTableNameByDate
     * and by callback.
     */
    @Autowired
    private OrderRouteService orderRouteService;

    @Autowired
    private AutoSignMyBankMerchantMapper autoSignMyBankMerchantMapper;

    @Autowired
    private OrderMyBankPayMapper orderMyBankPayMapper;

    @Autowired
    private OrderMyBankRefundMapper orderMyBankRefundMapper;

    @Autowired
    private PaymentEventProvider eventProvider;

    @Override
    public Result<MicropayDTO> micropay(@Valid @RequestBody MicropayCommand micropayCommand) {

        // The merchant lookup is evaluated as an argument before the builder runs, so a missing or
        // duplicated signing record stops the call before anything is sent to the bank.
        MybankCommonPayOrderRequest request = getRequest(micropayCommand, MicropayRequestBuilder.class, getSignMyBankMerchant(PayExceptionType.PAY_FAILURE, micropayCommand.getMerchantId()));

        MybankCommonPayOrderResponse response = mybankPayProxy.commonPay(request);

        // The same bank response is resolved twice: once into the DTO returned to the caller, once
        // into an OrderPayCommand for storage. The two resolvers differ only in their mapping
        // function.
        ResponseResolver<MybankCommonPayOrderResponse> responseResponseResolver = create(micropayCommand, response, PayExceptionType.PAY_FAILURE, ResponseToDtoFunction::changeToMicropayDto);
        MicropayDTO dto = responseResponseResolver.toDTO(MicropayDTO.class);

        ResponseResolver<MybankCommonPayOrderResponse> orderPayCommandResolver = create(micropayCommand, response, PayExceptionType.PAY_FAILURE, ResponseToCommandFunction::changeToMicroPayCommand);
        OrderPayCommand orderPayCommand = orderPayCommandResolver.toDTO(OrderPayCommand.class);

        // The shard is chosen by the command's transaction time, so refresh must later carry the
        // same time to land in the same table.
        String tableName = getTableNameByDate(micropayCommand.getTransactionTime(), ORDER_MY_BANK_PAY);
        savePayOrderInfo(tableName, PayExceptionType.PAY_FAILURE, orderPayCommand);

        return ResultUtils.success(dto);
    }

    @Override
	public Result<UnifiedOrderDTO> unifiedOrder(@Valid @RequestBody UnifiedOrderCommand unifiedOrderCommand) {
        // Written onto the command before the request is built, so the builder sees it along with
        // the caller's other fields.
        unifiedOrderCommand.setSubAppid(subAppid);

	    MybankCommonPayOrderRequest request = getRequest(unifiedOrderCommand, UnifiedOrderRequestBuilder.class, getSignMyBankMerchant(PayExceptionType.PAY_FAILURE, unifiedOrderCommand.getMerchantId()));

        MybankCommonPayOrderResponse response = mybankPayProxy.commonPay(request);

        ResponseResolver<MybankCommonPayOrderResponse> responseResponseResolver = create(unifiedOrderCommand, response, PayExceptionType.PAY_FAILURE, ResponseToDtoFunction::changeToUnifiedOrderDto);
        UnifiedOrderDTO dto = responseResponseResolver.toDTO(UnifiedOrderDTO.class);

        ResponseResolver<MybankCommonPayOrderResponse> orderPayCommandResolver = create(unifiedOrderCommand, response, PayExceptionType.PAY_FAILURE, ResponseToCommandFunction::changeToUnifiedOrderCommand);
        OrderPayCommand orderPayCommand = orderPayCommandResolver.toDTO(OrderPayCommand.class);

        String tableName = getTableNameByDate(unifiedOrderCommand.getTransactionTime(), ORDER_MY_BANK_PAY);
        savePayOrderInfo(tableName, PayExceptionType.PAY_FAILURE, orderPayCommand);

	    return ResultUtils.success(dto);
	}

    @Override
	public Result<RefreshDTO> refresh(@Valid @RequestBody RefreshCommand refreshCommand) {
        // The merchant lookup passes PAY_FAILURE, while the response resolver and the save pass
        // QUERY_FAILURE. The exception type therefore tells which step failed.
        MybankOrderQueryRequest request = getRequest(refreshCommand, RefreshRequestBuilder.class, getSignMyBankMerchant(PayExceptionType.PAY_FAILURE, refreshCommand.getMerchantId()));
        
        MybankOrderQueryResponse response = mybankPayProxy.orderQuery(request);
        
        ResponseResolver<MybankOrderQueryResponse> responseResponseResolver = create(refreshCommand, response, PayExceptionType.QUERY_FAILURE, ResponseToDtoFunction::changeToRefreshDTO);
        RefreshDTO dto = responseResponseResolver.toDTO(RefreshDTO.class);

        // The stored command is resolved from the query response, so a refresh overwrites the
        // existing pay row with the latest state the bank reports.
        ResponseResolver<MybankOrderQueryResponse> orderPayCommandResolver = create(refreshCommand, response, PayExceptionType.PAY_FAILURE, ResponseToCommandFunction::changeToRefreshCommand);
        OrderPayCommand orderPayCommand = orderPayCommandResolver.toDTO(OrderPayCommand.class);

        String tableName = getTableNameByDate(refreshCommand.getTransactionTime(), ORDER_MY_BANK_PAY);
        // Routed with the same base table and transaction time as micropay and unifiedOrder, so
        // the query result updates the row they created instead of inserting a new one, as long as
        // the time matches.
        savePayOrderInfo(tableName, PayExceptionType.QUERY_FAILURE, orderPayCommand);

	    return ResultUtils.success(dto);
	}

    @Override
	public Result<RefundDTO> refund(@Valid @RequestBody RefundCommand refundCommand) {
        MybankOrderRefundRequest request = getRequest(refundCommand, RefundRequestBuilder.class, getSignMyBankMerchant(PayExceptionType.PAY_FAILURE, refundCommand.getMerchantId()));
        
        MybankOrderRefundResponse response = mybankPayProxy.refund(request);
        
        ResponseResolver<MybankOrderRefundResponse> responseResponseResolver = create(refundCommand, response, PayExceptionType.REFUND_FAILURE, ResponseToDtoFunction::changeToRefundDTO);
        RefundDTO dto = responseResponseResolver.toDTO(RefundDTO.class);

        // Builds an OrderRefundCommand rather than an OrderPayCommand; refunds live in their own
        // routed tables.
        ResponseResolver<MybankOrderRefundResponse> orderRefundResolver = create(refundCommand, response, PayExceptionType.REFUND_FAILURE, ResponseToCommandFunction::refundCommand);
        OrderRefundCommand command = orderRefundResolver.toDTO(OrderRefundCommand.class);

        // The table is chosen inside saveRefundOrderInfo from the resolved command's refund time,
        // not from the incoming RefundCommand.
        saveRefundOrderInfo(PayExceptionType.REFUND_FAILURE, command);

        return ResultUtils.success(dto);
	}

    @Override
	public Result<RefundRefreshDTO> refundRefresh(@Valid @RequestBody RefundRefreshCommand refundRefreshCommand) {
        MybankOrderRefundQueryRequest request = getRequest(refundRefreshCommand, RefundRefreshRequestBuilder.class, getSignMyBankMerchant(PayExceptionType.PAY_FAILURE, refundRefreshCommand.getMerchantId()));
        
        MybankOrderRefundQueryResponse response = mybankPayProxy.refundOrderQuery(request);
        
        ResponseResolver<MybankOrderRefundQueryResponse> responseResponseResolver = create(refundRefreshCommand, response, PayExceptionType.REFUND_QUERY_FAILURE, ResponseToDtoFunction::changeToRefundRefreshDTO);
        RefundRefreshDTO dto = responseResponseResolver.toDTO(RefundRefreshDTO.class);

        // The refund query reuses the refund table and key, so it updates the row written by
        // refund when the refund transaction number and the refund time's shard match.
        ResponseResolver<MybankOrderRefundQueryResponse> orderRefundResolver = create(refundRefreshCommand, response, PayExceptionType.REFUND_FAILURE, ResponseToCommandFunction::refundRefreshCommand);
        OrderRefundCommand command = orderRefundResolver.toDTO(OrderRefundCommand.class);

        saveRefundOrderInfo(PayExceptionType.REFUND_QUERY_FAILURE, command);

        return ResultUtils.success(dto);
	}

    @Override
	public Result callback(@RequestBody String content) {
        // The bank posts the raw body; it is parsed here instead of being bound by Spring, so a
        // bad payload reaches the null check below rather than failing binding.
        MybankOrderCallbackRequest request = JSON.parseObject(content, MybankOrderCallbackRequest.class);

        // When parsing yields no object, an error result is returned with nothing published or
        // stored.
        if (null == request) {
            log.error("支付回调数据有误：{}", content);
            return ResultUtils.error("080000", "支付回调数据有误");
        }

        // The event is published before routing and storage, so listeners receive the callback
        // even if the table lookup or the save below throws.
        CallbackDTO dto = CallbackDTOFactory.createCallbackDTO(request);
        eventProvider.callback(dto);

        // the callback carries no originating command, so the resolver gets none
        ResponseResolver<MybankOrderCallbackRequest> orderPayCommandResolver = create(null, request, PayExceptionType.PAY_FAILURE, ResponseToCommandFunction::changeToCallback);
        OrderPayCommand orderPayCommand = orderPayCommandResolver.toDTO(OrderPayCommand.class);

        // The callback has no transaction time to route by, so the shard is looked up from the
        // transaction number under the pay base table.
        NumberCondition numberCondition = new NumberCondition();
        numberCondition.setTransactionNumber(orderPayCommand.getTransactionNumber());
        numberCondition.setTableName(ORDER_MY_BANK_PAY);
        AutoRuleRecord autoRuleRecord = orderRouteService.getTableByTransactionNumber(numberCondition);
        // Without a routing record there is no table to write to; the exception goes back to the
        // bank's request after the event has already been sent.
        if (autoRuleRecord == null) {
            throw new IllegalArgumentException("获取路由失败");
        }
        // Physical name is base plus suffix, for example a record with table name
        // order_my_bank_pay and suffix _1 gives order_my_bank_pay_1.
        String tableName = autoRuleRecord.getTableName() + autoRuleRecord.getTableSuffix();
        savePayOrderInfo(tableName, PayExceptionType.PAY_FAILURE, orderPayCommand);

        return ResultUtils.success();
	}

    @Override
	public Result<ReverseDTO> reverse(@Valid @RequestBody ReverseCommand reverseCommand) {
        // Reverse resolves only the DTO and writes nothing to the order tables.
        MybankOrderCancelRequest request = getRequest(reverseCommand, ReverseRequestBuilder.class, getSignMyBankMerchant(PayExceptionType.PAY_FAILURE, reverseCommand.getMerchantId()));
        
        MybankOrderCancelResponse response = mybankPayProxy.orderCancel(request);
        
        ResponseResolver<MybankOrderCancelResponse> responseResponseResolver = create(reverseCommand, response, PayExceptionType.CANCEL_ORDER_FAILURE, ResponseToDtoFunction::changeToReverseDTO);
        ReverseDTO dto = responseResponseResolver.toDTO(ReverseDTO.class);

	    return ResultUtils.success(dto);
	}

	@Override
	public Result closeOrder(@Valid @RequestBody CloseOrderCommand closeOrderCommand) {
        MybankOrderCloseRequest request = getRequest(closeOrderCommand, CloseOrderRequestBuilder.class, getSignMyBankMerchant(PayExceptionType.PAY_FAILURE, closeOrderCommand.getMerchantId()));
        
        MybankOrderCloseResponse response = mybankPayProxy.orderClose(request);
        
        // No mapping function is passed; toVoid only lets the resolver act on the response, and
        // the caller gets an empty success.
        ResponseResolver<MybankOrderCloseResponse> responseResponseResolver = create(closeOrderCommand, response, PayExceptionType.CLOSE_ORDER_FAILURE);
        responseResponseResolver.toVoid();
	    
	    return  ResultUtils.success();
	}
	
	// instantiates the given builder factory and builds the bank request for the signed merchant
	private <TCommand, TRequest> TRequest getRequest(TCommand command, Class<?> requestBuildFactoryClazz, AutoSignMyBankMerchant signMyBankMerchant) {
        RequestBuilderFactory<TRequest, TCommand> factory = null;
        // Reflection needs an accessible no-argument constructor; both checked reflection errors
        // are rethrown as IllegalArgumentException so the public methods declare no checked
        // exceptions.
        try {
            // The cast is unchecked: TRequest is inferred from the caller's assignment, so a
            // builder class producing the wrong request type fails with a ClassCastException at
            // the caller's assignment, not here.
            factory = (RequestBuilderFactory<TRequest, TCommand>) requestBuildFactoryClazz.newInstance();
        } catch (InstantiationException e) {
            throw new IllegalArgumentException("request build factory 类不能被创建，参数传错，可能传入一个抽象类或接口", e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("request build factory 类不能被创建，传递的factory类不存在可访问的无参数构造函数", e);
        }
        if(factory == null) {
            throw new IllegalArgumentException("request build factory 类创建失败，null，请检查传入的requetBuildFactoryClazz");
        }

	    // The factory is configured first (app id, merchant, command, notify URL); builder() then
	    // gives the concrete builder and build() produces the bank request.
	    TRequest request = factory.configAppId(appId)
                .configSignMerchant(signMyBankMerchant)
                .configCommand(command)
                .callbackUrl(callbackApiHost + CALLBACK_URL)
                .builder()
                .build();

        return request;
    }

    /**
     * Returns the only enabled signing record for the merchant and throws otherwise. A null id
     * throws IllegalArgumentException before any query. The caller picks the PayExceptionType used
     * for the other failures.
     */
    private AutoSignMyBankMerchant getSignMyBankMerchant(PayExceptionType payExceptionType, Long merchantId) {
        if (null == merchantId) {
            throw new IllegalArgumentException("merchantId is null!");
        }
        AutoSignMyBankMerchantExample example = new AutoSignMyBankMerchantExample();
        // Both conditions sit in one criteria group, so only rows with this merchant id and status
        // MERCHANT_ENABLE match; disabled records count as absent.
        example.or()
                .andMerchantIdEqualTo(merchantId)
                .andMerStatusEqualTo(MERCHANT_ENABLE);
        List<AutoSignMyBankMerchant> signMyBankMerchants = autoSignMyBankMerchantMapper.selectByExample(example);

        PayException exception = null;
        // A null or empty result means the merchant is unsigned or disabled; more than one row
        // means duplicate signing records. Both cases become a PayException with code UNKNOWN.
        if (null == signMyBankMerchants || signMyBankMerchants.size() <= 0) {
            String errorMessage = "商户{merchantId = " + merchantId + "}未签约或未启用";
            exception = PayExceptionFactory.create(payExceptionType, PayExceptionCodeType.UNKNOWN, errorMessage);
        } else if (signMyBankMerchants.size() > 1) {
            String errorMessage = "merchant id = " + merchantId + "获取到多个用户信息，数据库存储存在异常！";
            exception = PayExceptionFactory.create(payExceptionType, PayExceptionCodeType.UNKNOWN, errorMessage);
        }

        // The exception is logged with its stack before being thrown, so it is recorded even if a
        // caller handles it.
        if (null != exception) {
            log.error(exception.getMessage(), exception);
            throw exception;
        }

        // Reached only when exactly one row matched.
        return signMyBankMerchants.get(0);
    }

    /**
     * Upserts the pay row keyed by transaction number in the given physical table: zero matches
     * inserts, one match updates, more than one throws a PayException of the given type.
     */
    private void savePayOrderInfo(String tableName, PayExceptionType payExceptionType, OrderPayCommand orderPayCommand) {
        // The example carries the table name so the select runs against that shard rather than a
        // fixed table.
        OrderMyBankPayExample example = new OrderMyBankPayExample(tableName);
        example.or()
                .andTransactionNumberEqualTo(orderPayCommand.getTransactionNumber());
        List<OrderMyBankPayWithBLOBs> orderMyBankPayList = orderMyBankPayMapper.selectByExampleWithBLOBs(example);
        PayException exception = null;
        if (orderMyBankPayList.size() > 1) {
            String errorMessage = "order my bank pay copy，数据库存储存在异常！";
            exception = PayExceptionFactory.create(payExceptionType, PayExceptionCodeType.UNKNOWN, errorMessage);
        }

        if (null != exception) {
            log.error(exception.getMessage(), exception);
            throw exception;
        }

        if (orderMyBankPayList.size() == 1) {
            // copyProperties copies every same-named readable property from the command onto the
            // loaded row, nulls included. The later selective update then writes only non-null
            // fields, so columns the command leaves null keep their stored values.
            BeanUtils.copyProperties(orderPayCommand, orderMyBankPayList.get(0));
            orderMyBankPayList.get(0).setUpdateTime(new Date());
            orderMyBankPayMapper.updateByPrimaryKeySelective(orderMyBankPayList.get(0));
        } else {
            // The new entity is bound to the same table name the lookup used, so the insert lands
            // in the shard that was searched.
            OrderMyBankPayWithBLOBs orderMyBankPay = new OrderMyBankPayWithBLOBs(tableName);
            BeanUtils.copyProperties(orderPayCommand, orderMyBankPay);
            // Only createTime is set on insert and only updateTime on update, so each timestamp
            // records its own event.
            orderMyBankPay.setCreateTime(new Date());
            orderMyBankPayMapper.insertSelective(orderMyBankPay);
        }
    }

    /**
     * Same upsert as savePayOrderInfo, keyed by refund transaction number, with the table routed
     * from the command's refund time under the refund base table.
     */
    private void saveRefundOrderInfo(PayExceptionType payExceptionType, OrderRefundCommand orderRefundCommand) {
        String tableName = getTableNameByDate(orderRefundCommand.getRefundTime(), ORDER_MY_BANK_REFUND);
        OrderMyBankRefundExample example = new OrderMyBankRefundExample(tableName);
        example.or()
                .andRefundTransactionNumberEqualTo(orderRefundCommand.getRefundTransactionNumber());
        List<OrderMyBankRefund> refundList = orderMyBankRefundMapper.selectByExample(example);
        PayException exception = null;
        // Duplicates are checked before any write, so a shard holding two rows for one refund is
        // never changed by this method.
        if (refundList.size() > 1) {
            String errorMessage = "order my bank refund，数据库存储存在异常！";
            exception = PayExceptionFactory.create(payExceptionType, PayExceptionCodeType.UNKNOWN, errorMessage);
        }

        if (null != exception) {
            log.error(exception.getMessage(), exception);
            throw exception;
        }

        if (refundList.size() == 1) {
            // Copies the resolved refund state onto the stored row; the selective update skips
            // fields left null in the copy.
            BeanUtils.copyProperties(orderRefundCommand, refundList.get(0));
            refundList.get(0).setUpdateTime(new Date());
            orderMyBankRefundMapper.updateByPrimaryKeySelective(refundList.get(0));
        } else {
            OrderMyBankRefund orderMyBankRefund = new OrderMyBankRefund(tableName);
            BeanUtils.copyProperties(orderRefundCommand, orderMyBankRefund);
            orderMyBankRefund.setCreateTime(new Date());
            orderMyBankRefundMapper.insertSelective(orderMyBankRefund);
        }
    }

    /**
     * Asks the route service for the shard covering the date string. A missing record is an
     * IllegalArgumentException rather than a PayException, so callers get no PayExceptionType for
     * routing failures.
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
}
