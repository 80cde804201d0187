/*
 * Checked exception that carries only a detail message, with no cause.
 */
package com.xiaomi.mms.net.exception;

public class InvalidResponseException extends Exception {
    public InvalidResponseException(String detailMessage) {
        super(detailMessage);
    }
}
