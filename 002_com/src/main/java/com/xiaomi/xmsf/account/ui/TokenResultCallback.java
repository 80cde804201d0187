package com.xiaomi.xmsf.account.ui;

/**
 * Takes the outcome of a token request: the result code, the token and the cancel code
 * (LoginActivityCallback).
 */
interface TokenResultCallback {
    void onResult(int result, String token, int cancelCode);
}
