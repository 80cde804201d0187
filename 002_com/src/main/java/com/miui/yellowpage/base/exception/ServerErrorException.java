/*
 * Checked exception carrying only a message, signalling a server-side failure.
 */
package com.miui.yellowpage.base.exception;

public class ServerErrorException extends Exception {
    public ServerErrorException(String msg) {
        super(msg);
    }
}
