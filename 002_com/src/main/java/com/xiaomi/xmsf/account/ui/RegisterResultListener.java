/*
 * Receives the outcome of SMS registration: success, or failure with an error code.
 */
package com.xiaomi.xmsf.account.ui;

public interface RegisterResultListener {
    void onRegisterFailed(int errCode);

    void onRegisterSuccess();
}
