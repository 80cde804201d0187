package tms;

import android.content.Context;
import android.content.IntentFilter;

import com.tencent.tmsecure.module.aresengine.CallLogEntity;
import com.tencent.tmsecure.module.aresengine.DataMonitor;

/**
 * Watches the phone state and reports each ringing call's number.
 */
final class CallLogMonitor extends DataMonitor<CallLogEntity> {
    final Context context;
    private CallStateReceiver receiver;

    CallLogMonitor(Context context) {
        this.context = context;
    }

    @Override
    public void bind() {
        if (context != null && receiver == null) {
            receiver = new CallStateReceiver(this);
            context.registerReceiver(receiver, new IntentFilter("android.intent.action.PHONE_STATE"));
        }
    }

    @Override
    public void unbind() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
