/*
 * Checked exception pairing a detail message with the throwable that caused it.
 */
package com.xiaomi.mms.net.exception;

public class InvalidTokenException extends Exception {
    public InvalidTokenException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
