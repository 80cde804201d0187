package com.xiaomi.common.library.debug;

/**
 * This empty exception is used to dump the call-stack for debugging purpose.
 */
public class DebugException extends Exception {
    /**
     * Never thrown here; passed to a logger so its trace shows the caller.
     */
    public DebugException() {
        super();
    }

    public DebugException(String detailMessage) {
        super(detailMessage);
    }
}
