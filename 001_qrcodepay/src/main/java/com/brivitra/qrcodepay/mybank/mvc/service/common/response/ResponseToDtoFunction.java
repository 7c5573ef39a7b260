/*
 * Converts a CommandResponseHolder, received as a plain Object, into the DTO for one payment
 * operation: micropay, unified order, order query, refund, refund query or reverse. Each converter
 * returns null for anything that is not a holder and pulls the command and response through
 * getCommand and getResponse. It throws when the command is not exactly the expected class, and
 * returns null when the response is missing or of another class. Most converters then copy
 * same-named command properties into the DTO with Spring BeanUtils, overlay fields from the bank
 * response and build fund bills with ConvertUtils.
 */
package com.brivitra.qrcodepay.mybank.mvc.service.common.response;

import com.brivitra.polypay.mybank.response.MybankCommonPayOrderResponse;
import com.brivitra.polypay.mybank.response.MybankOrderCancelResponse;
import com.brivitra.polypay.mybank.response.MybankOrderQueryResponse;
import com.brivitra.polypay.mybank.response.MybankOrderRefundQueryResponse;
import com.brivitra.polypay.mybank.response.MybankOrderRefundResponse;
import com.brivitra.qrcodepay.common.util.DateUtil;
import com.brivitra.qrcodepay.mvc.service.command.MicropayCommand;
import com.brivitra.qrcodepay.mvc.service.command.RefreshCommand;
import com.brivitra.qrcodepay.mvc.service.command.RefundCommand;
import com.brivitra.qrcodepay.mvc.service.command.RefundRefreshCommand;
import com.brivitra.qrcodepay.mvc.service.command.ReverseCommand;
import com.brivitra.qrcodepay.mvc.service.command.UnifiedOrderCommand;
import com.brivitra.qrcodepay.mvc.service.common.TradeState;
import com.brivitra.qrcodepay.mvc.service.common.response.holder.CommandResponseHolder;
import com.brivitra.qrcodepay.mvc.service.dto.FundBill;
import com.brivitra.qrcodepay.mvc.service.dto.MicropayDTO;
import com.brivitra.qrcodepay.mvc.service.dto.RefreshDTO;
import com.brivitra.qrcodepay.mvc.service.dto.RefundDTO;
import com.brivitra.qrcodepay.mvc.service.dto.RefundRefreshDTO;
import com.brivitra.qrcodepay.mvc.service.dto.ReverseDTO;
import com.brivitra.qrcodepay.mvc.service.dto.UnifiedOrderDTO;
import com.brivitra.qrcodepay.mvc.service.exception.PayExceptionCodeType;
import com.brivitra.qrcodepay.mybank.mvc.service.common.MyBankRespCode;
import com.brivitra.qrcodepay.mybank.mvc.service.common.State;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.beans.BeanUtils;

public final class ResponseToDtoFunction {


    /**
     * 将返回商户命令和返回结果为MicroPayDTO
     */
    public static MicropayDTO changeToMicropayDto(Object object) {

        // A null or non-holder input yields null instead of an exception, so callers cannot tell
        // it apart from a missing response.
        if (object == null || !(object instanceof CommandResponseHolder)) {
            return null;
        }

        CommandResponseHolder holder = (CommandResponseHolder)object;

        // The command is fetched first, so a wrong command type always throws, even when the
        // response would also have been rejected.
        MicropayCommand command = getCommand(holder, MicropayCommand.class);
        MybankCommonPayOrderResponse response = getResponse(holder, MybankCommonPayOrderResponse.class);

        if (command == null) {
            throw new IllegalStateException("ResponseResolverFactory创建时传输了错误的Command对象");
        }
        if (response == null) {
            return null;
        }
        MicropayDTO microPayDTO = new MicropayDTO();

        // Copying runs before the response mapping, so the setters below overwrite any same-named
        // property the command supplied.
        BeanUtils.copyProperties(command, microPayDTO);

        // Status "0" means success. Any other value, including null, is treated as still paying.
        if ("0".equals(response.getStatus())) {
            microPayDTO.setTradeState(TradeState.SUCCESS.getName());
        } else {
            microPayDTO.setTradeState(TradeState.USERPAYING.getName());
        }

        // This runs after the status check, so an error code whose type is NEED_QUERY downgrades
        // even a "0" status to USERPAYING.
        MyBankRespCode respCode = MyBankRespCode.getMyBankRespCode(response.getErrorCode());
        if(respCode != null){
            PayExceptionCodeType payExceptionCodeType = respCode.payExceptionCodeType;
            if(payExceptionCodeType == PayExceptionCodeType.NEED_QUERY){
                microPayDTO.setTradeState(TradeState.USERPAYING.getName());
            }
        }

        // The trade number and payer come straight from the response. The pay time is formatted
        // with the same pattern that the callback path uses.
        microPayDTO.setTradeNumber(response.getOrderNum());
        microPayDTO.setPayerId(response.getUserId());
        microPayDTO.setPayTime(DateUtil.formatCSTString(response.getPayTime(), "yyyy-MM-dd HH:mm:ss"));
        // Defaulting to zero keeps the fee non-null, but getFundBills skips a zero fee, so no
        // buyer bill is produced. Only null is guarded, so a blank txnAmt throws
        // NumberFormatException.
        microPayDTO.setTransactionFee(BigDecimal.ZERO);
        if (response.getTxnAmt() != null) {
            microPayDTO.setTransactionFee(BigDecimal.valueOf(Double.parseDouble(response.getTxnAmt())));
        }
        BigDecimal couponFee = null;
        if (response.getCouponFee() != null) {
            couponFee = BigDecimal.valueOf(Double.parseDouble(response.getCouponFee()));
        }
        // Example: txnAmt "25.00" and couponFee "5" give a fee of 25.0 and bills [buyer 25.0,
        // merchant 5.0].
        List<FundBill> fundBills = ConvertUtils.getFundBills(microPayDTO.getTransactionFee(), couponFee);
        microPayDTO.setFundBillList(fundBills);
        return microPayDTO;
    }

    /**
     * 将返回商户命令和返回结果为UnifiedOrderDTO
     */
    public static UnifiedOrderDTO changeToUnifiedOrderDto(Object object) {

        if (object == null || !(object instanceof CommandResponseHolder)) {
            return null;
        }
        CommandResponseHolder holder = (CommandResponseHolder)object;

        // The command is fetched only to check its type; none of its properties reach this DTO.
        UnifiedOrderCommand command = getCommand(holder, UnifiedOrderCommand.class);
        MybankCommonPayOrderResponse mybankCommonPayOrderResponse  = getResponse(holder, MybankCommonPayOrderResponse.class);

        if(command == null){
            throw new IllegalStateException("ResponseResolverFactory创建时传输了错误的Command对象");
        }

        if(mybankCommonPayOrderResponse == null){
            return null;
        }

        // Every field comes from the response. The trade number here is outOrderNum, whereas the
        // micropay converter uses orderNum.
        UnifiedOrderDTO unifiedOrderDto = new UnifiedOrderDTO();
        unifiedOrderDto.setAppid(mybankCommonPayOrderResponse.getAppId());
        unifiedOrderDto.setNonceStr(mybankCommonPayOrderResponse.getNonceStr());
        unifiedOrderDto.setSign(mybankCommonPayOrderResponse.getPaySign());
        unifiedOrderDto.setSignType(mybankCommonPayOrderResponse.getSignType());
        unifiedOrderDto.setPrepayId(mybankCommonPayOrderResponse.getPrePayId());
        unifiedOrderDto.setTimestamp(mybankCommonPayOrderResponse.getTimestamp());
        unifiedOrderDto.setTradeNumber(mybankCommonPayOrderResponse.getOutOrderNum());

        return unifiedOrderDto;
    }

    /**
     * 将返回商户命令和返回结果为RefreshDTO
     */
    public static RefreshDTO changeToRefreshDTO(Object object) {
        if (object == null || !(object instanceof CommandResponseHolder)) {
            return null;
        }
        CommandResponseHolder holder = (CommandResponseHolder)object;

        RefreshCommand command = getCommand(holder, RefreshCommand.class);
        MybankOrderQueryResponse refreshResponse  = getResponse(holder, MybankOrderQueryResponse.class);

        if (command == null) {
            throw new IllegalStateException("ResponseResolverFactory创建时传输了错误的Command对象");
        }
        if (refreshResponse == null) {
            return null;
        }

        RefreshDTO refreshDTO = new RefreshDTO();

        BeanUtils.copyProperties(command, refreshDTO);
        // Only the success branch sets the amount, payer, detail, attach, pay time and fund bills.
        // txnAmt is parsed unguarded, so a null amount throws NullPointerException and a blank one
        // throws NumberFormatException.
        if (State.SUCCESS.getName().equals(refreshResponse.getStatus())) {
            refreshDTO.setTradeState(TradeState.SUCCESS.getName());
            refreshDTO.setTransactionFee(BigDecimal.valueOf(Double.parseDouble(refreshResponse.getTxnAmt())));
            refreshDTO.setPayerId(refreshResponse.getUserId());
            refreshDTO.setDetail(refreshResponse.getGoodsDetail());
            refreshDTO.setAttach(refreshResponse.getAttachInfo());
            refreshDTO.setPayTime(DateUtil.stampToDate(refreshResponse.getPayTime(),"yyyy-MM-dd HH:mm:ss"));
            BigDecimal couponFee = null;
            if(refreshResponse.getCouponFee() != null){
                couponFee = BigDecimal.valueOf(Double.parseDouble(refreshResponse.getCouponFee()));
            }
            List<FundBill> fundBills = ConvertUtils.getFundBills(refreshDTO.getTransactionFee(), couponFee);
            refreshDTO.setFundBillList(fundBills);
        } else if (State.PAYING.getName().equals(refreshResponse.getStatus())) {
            refreshDTO.setTradeState(TradeState.USERPAYING.getName());
        } else if (State.CANCEL.getName().equals(refreshResponse.getStatus())) {
            refreshDTO.setTradeState(TradeState.REVOKED.getName());
        } else if (State.CLOSED.getName().equals(refreshResponse.getStatus())) {
            refreshDTO.setTradeState(TradeState.CLOSED.getName());
        } else if (State.FAIL.getName().equals(refreshResponse.getStatus())) {
            refreshDTO.setTradeState(TradeState.PAYERROR.getName());
        }
        // A status matching none of the five State names leaves the trade state as copyProperties
        // set it, or unset.
        return refreshDTO;
    }



    /**
     * 将返回商户命令和返回结果为RefundDTO
     */
    public static RefundDTO changeToRefundDTO(Object object) {
        if(object == null || !(object instanceof CommandResponseHolder)){
            return null;
        }
        CommandResponseHolder holder = (CommandResponseHolder)object;

        RefundCommand command = getCommand(holder, RefundCommand.class);
        MybankOrderRefundResponse refundResponse  = getResponse(holder, MybankOrderRefundResponse.class);

        if (command == null) {
            throw new IllegalStateException("ResponseResolverFactory创建时传输了错误的Command对象");
        }
        if (refundResponse == null) {
            return null;
        }
        RefundDTO refundDTO = new RefundDTO();
        BeanUtils.copyProperties(command, refundDTO);
        // A null refundAmt leaves the fee at zero, which getFundBills skips, giving an empty
        // refund bill list. No coupon is passed, so at most one bill results.
        BigDecimal totalFee = BigDecimal.ZERO;
        if (refundResponse.getRefundAmt() != null) {
            totalFee = BigDecimal.valueOf(Double.parseDouble(refundResponse.getRefundAmt()));
        }

        refundDTO.setTransactionFee(totalFee);
        refundDTO.setRefundTradeNumber(refundResponse.getRefundNum());

        List<FundBill> fundBills = ConvertUtils.getFundBills(refundDTO.getTransactionFee(), null);
        refundDTO.setRefundFundBillList(fundBills);

        return refundDTO;
    }

    /**
     * 将返回商户命令和返回结果为RefundRefreshDTO
     */
    public static RefundRefreshDTO changeToRefundRefreshDTO(Object object) {

        if(object == null || !(object instanceof CommandResponseHolder)){
            return null;
        }
        CommandResponseHolder holder = (CommandResponseHolder)object;

        RefundRefreshCommand command = getCommand(holder, RefundRefreshCommand.class);
        MybankOrderRefundQueryResponse refundResponse  = getResponse(holder, MybankOrderRefundQueryResponse.class);

        if (command == null) {
            throw new IllegalStateException("ResponseResolverFactory创建时传输了错误的Command对象");
        }
        if (refundResponse == null) {
            return null;
        }
        RefundRefreshDTO refundRefreshDTO = new RefundRefreshDTO();
        BeanUtils.copyProperties(command, refundRefreshDTO);
        refundRefreshDTO.setRefundTime(DateUtil.stampToDate(refundResponse.getRefundTime(),"yyyy-MM-dd HH:mm:ss"));
        // getRefundState throws for a null or unrecognised status, so such a response fails the
        // whole conversion.
        refundRefreshDTO.setRefundState(ConvertUtils.getRefundState(refundResponse.getRefundStatus()).getName());

        // refundAmt is parsed without a null check, unlike in the refund converter, so a missing
        // amount throws. A parsed zero still gives an empty bill list.
        BigDecimal refundAmt = BigDecimal.valueOf(Double.parseDouble(refundResponse.getRefundAmt()));
        List<FundBill> fundBills = ConvertUtils.getFundBills(refundAmt, null);
        refundRefreshDTO.setRefundFundBillList(fundBills);
        return refundRefreshDTO;
    }

    /**
     * 將返回商戶命令和返回結果為ReverseDTO
     */
    public static ReverseDTO changeToReverseDTO(Object object) {
        if(object == null || !(object instanceof CommandResponseHolder)){
            return null;
        }
        CommandResponseHolder holder = (CommandResponseHolder)object;

        ReverseCommand command = getCommand(holder,ReverseCommand.class);
        MybankOrderCancelResponse reverseResponse  = getResponse(holder, MybankOrderCancelResponse.class);
        if (command == null) {
            throw new IllegalStateException("ResponseResolverFactory创建时传输了错误的Command对象");
        }
        if (reverseResponse == null) {
            return null;
        }

        // Neither command properties nor response fields are copied; only recall is set, to "N".
        ReverseDTO reverseDTO = new ReverseDTO();


        reverseDTO.setRecall("N");
        return reverseDTO;
    }

    /**
     * Shared by all six converters. A null holder throws IllegalArgumentException.
     */
    private static <T> T getCommand(CommandResponseHolder holder,Class<T> commandClazz){
        if(holder == null){
            throw new IllegalArgumentException("holder is null!");
        }

        // Matching uses exact class equality, so a subclass of the expected command is rejected. A
        // null or mismatched command throws rather than returning null.
        if(holder.getCommand() == null || !holder.getCommand().getClass().equals(commandClazz)) {
            throw new IllegalStateException("ResponseResolverFactory创建时传输了错误的Command对象");
        }
        // The unchecked cast is guarded by the class comparison above.
        return (T)holder.getCommand();
    }

    private static <T> T getResponse(CommandResponseHolder holder,Class<T> responseClazz){
        if(holder == null){
            throw new IllegalArgumentException("holder is null!");
        }

        // Unlike in getCommand, a null or mismatched response is not an error. It yields null,
        // which every converter passes on as its own null result.
        if(holder.getResponse() == null || !holder.getResponse().getClass().equals(responseClazz)) {
            return null;
        }
        return (T)holder.getResponse();
    }

}
