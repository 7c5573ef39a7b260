package com.brivitra.microservice.common;

/**
 * Replacement for the outside microservice common library. SUCCESS_CODE is used by no error.
 */
public final class ResultUtils {

    public static final String SUCCESS_CODE = "200";

    public static <T> Result<T> success() {
        return success(null);
    }

    public static <T> Result<T> success(T data) {
        return result(SUCCESS_CODE, "success", data);
    }

    public static <T> Result<T> error(String code, String message) {
        return result(code, message, null);
    }

    /**
     * The cause and the request path stay with the caller's log; the answer carries code, message and data.
     */
    public static <T> Result<T> error(Throwable cause, String path, String code, String message, T data) {
        return result(code, message, data);
    }

    private static <T> Result<T> result(String code, String message, T data) {
        Result<T> result = new Result<>();
        result.setCode(code);
        result.setMessage(message);
        result.setData(data);
        return result;
    }
}
