/*
 * Checked exception wrapping a detail message around the throwable that led to it.
 */
package com.xiaomi.mms.net.exception;

public class ServerErrorException extends Exception {
    public ServerErrorException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
