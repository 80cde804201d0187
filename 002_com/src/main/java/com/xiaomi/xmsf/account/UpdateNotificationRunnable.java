package com.xiaomi.xmsf.account;

/** Updates a SIM's notification on SimNotificationManager's handler thread. */
class UpdateNotificationRunnable implements Runnable {
    final SimNotificationManager this$0;
    private final int simIndex;
    private final int status;
    private final boolean alert;

    UpdateNotificationRunnable(SimNotificationManager manager, int simIndex, int status, boolean alert) {
        this.this$0 = manager;
        this.simIndex = simIndex;
        this.status = status;
        this.alert = alert;
    }

    public void run() {
        this$0.updateSimNotification(simIndex, status, alert);
    }
}
