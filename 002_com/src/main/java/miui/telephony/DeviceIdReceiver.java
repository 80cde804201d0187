/*
 * Completes a shared ResultFuture with the "device_id" string extra of the broadcast it receives.
 */
package miui.telephony;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DeviceIdReceiver
extends BroadcastReceiver {
    final ResultFuture result;

    DeviceIdReceiver(ResultFuture resultFuture) {
        this.result = resultFuture;
    }

    public void onReceive(Context context, Intent intent) {
        // A missing extra completes the future with null.
        this.result.setResult(intent.getStringExtra("device_id"));
    }
}
