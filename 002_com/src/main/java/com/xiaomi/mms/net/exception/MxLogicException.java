/*
 * Checked exception that keeps a detail message and its underlying cause.
 */
package com.xiaomi.mms.net.exception;

public class MxLogicException extends Exception {
    public MxLogicException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
