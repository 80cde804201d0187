package com.xiaomi.market.account.login;

/**
 * Told when the signed-in account changes (login or logout).
 */
public interface AccountListener {
    void onStateChanged(String account, String state, String error);
}
