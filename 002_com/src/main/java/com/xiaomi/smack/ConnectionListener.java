package com.xiaomi.smack;

/**
 * Callbacks for connect, disconnect, recoverable errors and fatal errors.
 */
public interface ConnectionListener {
    void onConnected();
    void onDisconnected();
    void onError(int i, Exception exception);
    void onFatalError(Exception exception);
}
