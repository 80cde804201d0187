/*
 * Checked exception that holds only a message; the captcha and verification exceptions extend it.
 */
package com.xiaomi.xmsf.account.exception;

public class CloudServiceException extends Exception {
    public CloudServiceException(String message) {
        super(message);
    }
}
