/*
 * Classifies a bank response, passed as Object, into the exception categories that
 * ResponseResolverFactory wires into the resolver builder. Two predicates split failures flagged
 * "F" by whether the error code is the UNKNOWN code. The rest look up the error code in
 * MyBankRespCode and compare its PayExceptionCodeType. Any object that is not a GenerateResponse,
 * including null, makes every predicate return false.
 */
package com.brivitra.qrcodepay.mybank.mvc.service.common.response;

import com.brivitra.polypay.GenerateResponse;
import com.brivitra.qrcodepay.mvc.service.exception.PayExceptionCodeType;
import com.brivitra.qrcodepay.mybank.mvc.service.common.MyBankRespCode;

public final class ExceptionPredicate {

    private static final String SUCCESS = "T";

    private static final String FAILURE = "F";

    /**
     * 存在非业务异常
     */
    public static boolean existNonBusinessPredicate(Object o){
        GenerateResponse generateResponse = getGenerateResponse(o);
        // Only a response flagged "F" whose error code equals the UNKNOWN code counts. A flag of
        // "T" or any other value returns false.
        if(generateResponse != null &&
                (FAILURE.equals(generateResponse.getIsSuccess()) &&
                        MyBankRespCode.UNKNOWN.code.equals(generateResponse.getErrorCode()))){
            return true;
        }
        return false;
    }

    /**
     * 存在业务上异常
     */
    public static boolean existBusinessPredicate(Object o){
        GenerateResponse generateResponse = getGenerateResponse(o);
        // This is the complement of the check above among "F" responses. A null code, or any code
        // other than UNKNOWN, whether mapped or not, counts here, so each failed response matches
        // exactly one of the two.
        if(generateResponse != null &&
                (FAILURE.equals(generateResponse.getIsSuccess()) &&
                        !MyBankRespCode.UNKNOWN.code.equals(generateResponse.getErrorCode()))){
            return true;
        }
        return false;
    }

    /**
     * 存在需要重查业务异常
     */
    public static boolean existNeedQueryExceptionPredicate(Object o){
        return existBusinessExceptionDetailPredicate(o, PayExceptionCodeType.NEED_QUERY);
    }

    /**
     * 存在需要重下单业务异常
     */
    public static boolean existNeedOrderAgainExceptionPredicate(Object o){
        return existBusinessExceptionDetailPredicate(o, PayExceptionCodeType.NEED_ORDER_AGAIN);
    }

    /**
     * 存在已处于支付成功状态异常
     */
    public static boolean existPaidExceptionPredicate(Object o) {
        return existBusinessExceptionDetailPredicate(o, PayExceptionCodeType.PAID);
    }

    /**
     * 存在用户异常
     */
    public static boolean existUserExceptionPredicate(Object o) {
        return existBusinessExceptionDetailPredicate(o, PayExceptionCodeType.USER);
    }

    /**
     * 存在商户异常
     */
    public static boolean existMerchantExceptionPredicate(Object o) {
        return existBusinessExceptionDetailPredicate(o, PayExceptionCodeType.MERCHANT);
    }

    /**
     * 存在系统异常
     */
    public static boolean existSystemExceptionPredicate(Object o) {
        return existBusinessExceptionDetailPredicate(o, PayExceptionCodeType.SYSTEM);
    }

    private static boolean existBusinessExceptionDetailPredicate(Object o, PayExceptionCodeType payExceptionCodeType){
        GenerateResponse generateResponse = getGenerateResponse(o);
        if(generateResponse != null){
            // isSuccess is not consulted here, so a response carrying a mapped error code matches
            // its category whatever its flag. Codes unknown to MyBankRespCode, or mapped with no
            // type, match nothing.
            MyBankRespCode myBankRespCode = MyBankRespCode.getMyBankRespCode(generateResponse.getErrorCode());
            if(myBankRespCode != null && (myBankRespCode.payExceptionCodeType != null && myBankRespCode.payExceptionCodeType == payExceptionCodeType)){
                return true;
            }
        }
        return false;
    }

    private static GenerateResponse getGenerateResponse(Object o){
        if(o != null && o instanceof GenerateResponse){
            return (GenerateResponse) o;
        }
        return null;
    }

}
