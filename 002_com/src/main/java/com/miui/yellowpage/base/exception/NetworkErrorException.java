/*
 * Checked exception carrying only a message, signalling a network-side failure.
 */
package com.miui.yellowpage.base.exception;

public class NetworkErrorException extends Exception {
    public NetworkErrorException(String msg) {
        super(msg);
    }
}
