/*
 * Checks the static ExceptionPredicate tests on a GenerateResponse. A response with isSuccess F
 * counts as a failure and one with T never does. Failures split into business and non-business by
 * error code, and business codes fall into paid, user, re-query, re-order, merchant and system
 * groups.
 */
package com.brivitra.qrcodepay.mybank.mvc.service.common.response;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivitra.polypay.GenerateResponse;

import org.junit.Test;

public class ExceptionPredicateTest {

    /**
     * Sets only isSuccess and errorCode; other fields keep their defaults.
     */
    private static GenerateResponse response(String isSuccess, String errorCode) {
        GenerateResponse response = new GenerateResponse();
        response.setIsSuccess(isSuccess);
        response.setErrorCode(errorCode);
        return response;
    }

    @Test
    public void failuresSplitIntoBusinessAndNonBusiness() {
        assertTrue(ExceptionPredicate.existNonBusinessPredicate(response("F", "SGW01002")));
        assertFalse(ExceptionPredicate.existBusinessPredicate(response("F", "SGW01002")));
        assertTrue(ExceptionPredicate.existBusinessPredicate(response("F", "MT_PAY_ORDER_PAID")));
        assertFalse(ExceptionPredicate.existNonBusinessPredicate(response("F", "MT_PAY_ORDER_PAID")));
        // A failure with no error code is still treated as a business failure.
        assertTrue(ExceptionPredicate.existBusinessPredicate(response("F", null)));
        assertFalse(ExceptionPredicate.existBusinessPredicate(response("T", null)));
        // With isSuccess T, even a gateway code is not a failure.
        assertFalse(ExceptionPredicate.existNonBusinessPredicate(response("T", "SGW01002")));
        // A String instead of a response yields false rather than an error.
        assertFalse(ExceptionPredicate.existBusinessPredicate("not a response"));
    }

    @Test
    public void categoriesFollowTheResponseCode() {
        assertTrue(ExceptionPredicate.existPaidExceptionPredicate(response("F", "MT_PAY_ORDER_PAID")));
        assertTrue(ExceptionPredicate.existUserExceptionPredicate(response("F", "MT_BUYER_BALANCE_AMT_IS_NOT_ENOUGH")));
        assertTrue(ExceptionPredicate.existNeedQueryExceptionPredicate(response("F", "MT_USER_PAYING")));
        assertTrue(ExceptionPredicate.existNeedOrderAgainExceptionPredicate(response("F", "MT_PAY_ORDER_NOT_EXISTS")));
        assertTrue(ExceptionPredicate.existMerchantExceptionPredicate(response("F", "MT_NOT_AUTH")));
        assertTrue(ExceptionPredicate.existSystemExceptionPredicate(response("F", "MT_PAY_ORDER_CANCEL")));
        // An unknown code falls into no user group.
        assertFalse(ExceptionPredicate.existUserExceptionPredicate(response("F", "NO_SUCH_CODE")));
    }
}
