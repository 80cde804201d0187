package com.xiaomi.xmsf.account.ui;

/**
 * The screen that hosts an unactivated account's fragment: asked to confirm, then remove, the
 * account that the user gives up activating.
 */
public interface ActivatingCallback {
    void showConfirmDialog();
}
