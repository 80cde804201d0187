package tms;

import android.content.BroadcastReceiver;

/**
 * Keeps a blocked message from the rest of the system: it aborts the ordered SMS broadcast that
 * brought it. policy is the monitor whose intercept mode decides when that happens.
 */
final class SmsDropper {
    final SmsMonitor policy;

    SmsDropper(SmsMonitor policy) {
        this.policy = policy;
    }

    void blockSms(Object[] params) {
        if (params == null) {
            return;
        }
        for (Object param : params) {
            if (param instanceof BroadcastReceiver && ((BroadcastReceiver) param).isOrderedBroadcast()) {
                ((BroadcastReceiver) param).abortBroadcast();
            }
        }
    }
}
