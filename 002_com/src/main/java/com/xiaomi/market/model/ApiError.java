/*
 * Holds an API error's code, message, details and status code; each constructor chains to the
 * shorter one, so any field not passed keeps 0 or an empty string.
 */
package com.xiaomi.market.model;

public class ApiError {
    public int errorCode = 0;
    public String message = "";
    public String details = "";
    public int statusCode = 0;

    public ApiError() {
    }

    public ApiError(int code) {
        this.errorCode = code;
    }

    public ApiError(int code, String msg) {
        this(code);
        this.message = msg;
    }

    public ApiError(int code, String msg, String details, int statusCode) {
        this(code, msg);
        this.details = details;
        this.statusCode = statusCode;
    }
}
