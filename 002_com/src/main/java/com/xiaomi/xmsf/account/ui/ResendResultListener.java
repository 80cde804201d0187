package com.xiaomi.xmsf.account.ui;

/**
 * The retried activation SMS's outcome for AccountActivatingFragment: once it is sent, the
 * activation clock starts again and the screen shows the activation under way; a failure leaves
 * the failed state and its retry.
 */
class ResendResultListener implements RegisterResultListener {
    final AccountActivatingFragment fragment;

    ResendResultListener(AccountActivatingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRegisterFailed(int errCode) {
    }

    @Override
    public void onRegisterSuccess() {
        fragment.registeredTime = System.currentTimeMillis();
        fragment.refreshStatus();
    }
}
