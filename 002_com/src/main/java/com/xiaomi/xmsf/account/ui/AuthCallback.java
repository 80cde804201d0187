/*
 * Callback for an authentication attempt: success flag plus error and message strings.
 */
package com.xiaomi.xmsf.account.ui;

public interface AuthCallback {

    void onResult(boolean success, String error, String message);

}
