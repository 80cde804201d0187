package com.xiaomi.xmsf.account.ui;

/**
 * A phone check that failed with an exception: 6 (no device id) or 5 (unknown), on the main thread.
 */
class PhoneCheckErrorRunnable implements Runnable {
    final PhoneCheckRunnable step;
    final int errorCode;

    PhoneCheckErrorRunnable(PhoneCheckRunnable step, int errorCode) {
        this.step = step;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        step.host.activity.dismissProgressDialogs();
        step.host.activity.showRegisterError(errorCode);
    }
}
