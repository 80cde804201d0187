/*
 * Carries a request error as a code, sub-code, message and detail; each longer constructor chains
 * to the shorter one, and fields it does not set stay 0 or empty.
 */
package com.xiaomi.market.model;

public class ErrorInfo {
    public String mDetail = "";
    public int mCode = 0;
    public String mMessage = "";
    public int mSubCode = 0;

    public ErrorInfo() {
    }

    public ErrorInfo(int code) {
        this.mCode = code;
    }

    public ErrorInfo(int code, String message) {
        this(code);
        this.mMessage = message;
    }

    public ErrorInfo(int code, String message, String detail, int subCode) {
        this(code, message);
        this.mDetail = detail;
        this.mSubCode = subCode;
    }
}
