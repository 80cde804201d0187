package tms;

import android.content.Context;
import android.content.IntentFilter;

import com.tencent.tmsecure.common.TMSApplication;
import com.tencent.tmsecure.module.aresengine.DataMonitor;
import com.tencent.tmsecure.module.aresengine.SmsEntity;

/**
 * Watches incoming messages, ahead of every app's receiver. In intercept mode 1 each message
 * goes to the filter while its broadcast waits; in any other mode the broadcast is aborted first
 * and the message is filtered on a thread of its own.
 */
final class SmsMonitor extends DataMonitor<SmsEntity> {
    final SmsDropper pipeline = new SmsDropper(this);
    private final SmsMonitorCallback receiver = new SmsMonitorCallback(this);
    private int interceptMode = 1;
    private Context context;

    int getInterceptMode() {
        return interceptMode;
    }

    void setInterceptMode(int mode) {
        interceptMode = mode;
    }

    @Override
    public void bind() {
        context = TMSApplication.getApplicaionContext();
        if (context != null) {
            IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            // Ahead of every app's receiver (the messaging app's own takes 1000 and aborts).
            filter.setPriority(Integer.MAX_VALUE);
            context.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void unbind() {
        if (context != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
