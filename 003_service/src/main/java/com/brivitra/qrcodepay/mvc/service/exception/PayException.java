/*
 * A payment error that carries a combined error code and message, and whose equality depends only
 * on that error code.
 */
package com.brivitra.qrcodepay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 支付相关异常
 *
 */
public class PayException extends BaseException {

    /**
     * Package-private, so code outside this package gets instances through PayExceptionFactory.
     */
    PayException(String errCode, String errMessage) {
        super(errCode, errMessage);
    }

    PayException(String errCode, String errMessage, Throwable e) {
        super(errCode, errMessage, e);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof PayException) {
            PayException ex = (PayException)obj;
            // A null code on the other side never matches, even when this code is null too.
            if (ex.getErrCode() == null) {
                return false;
            }
            if (ex.getErrCode().equals(this.getErrCode())) {
                return true;
            }
        }
        return false;
    }
}
