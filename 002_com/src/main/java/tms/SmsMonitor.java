package tms;

import android.content.Context;
import android.content.IntentFilter;

import com.tencent.tmsecure.common.TMSApplication;
import com.tencent.tmsecure.module.aresengine.DataMonitor;
import com.tencent.tmsecure.module.aresengine.SmsEntity;

/**
 * Watches incoming messages. In intercept mode 1 each message goes to the filter while its
 * broadcast waits; in any other mode the broadcast is aborted first and the message is filtered
 * on a thread of its own.
 */
final class SmsMonitor extends DataMonitor<SmsEntity> {
    final SmsDropper pipeline = new SmsDropper(this);
    private final SmsMonitorCallback receiver = new SmsMonitorCallback(this);
    private int interceptMode = 1;

    int getInterceptMode() {
        return interceptMode;
    }

    void setInterceptMode(int mode) {
        interceptMode = mode;
    }

    @Override
    public void bind() {
        Context context = TMSApplication.getApplicaionContext();
        if (context != null) {
            IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
            context.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void unbind() {
        Context context = TMSApplication.getApplicaionContext();
        if (context != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
