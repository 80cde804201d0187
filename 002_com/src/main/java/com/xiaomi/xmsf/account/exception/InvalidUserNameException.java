package com.xiaomi.xmsf.account.exception;

public class InvalidUserNameException extends CloudServiceException {
    private static final long serialVersionUID = 1L;

    /**
     * The server knows no account under the given user name.
     */
    public InvalidUserNameException() {
        super("Invalid user name");
    }
}
