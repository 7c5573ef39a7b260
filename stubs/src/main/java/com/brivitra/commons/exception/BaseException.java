package com.brivitra.commons.exception;

/**
 * Replacement for the outside commons library: an exception with an error code and message.
 */
public class BaseException extends RuntimeException {

    private String errCode;
    private String errMessage;
    private String path;

    public BaseException(String message) {
        this(null, message);
    }

    public BaseException(String errCode, String errMessage) {
        super(errMessage);
        this.errCode = errCode;
        this.errMessage = errMessage;
    }

    public BaseException(String errCode, String errMessage, Throwable cause) {
        super(errMessage, cause);
        this.errCode = errCode;
        this.errMessage = errMessage;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public String getPath() {
        return path;
    }
}
