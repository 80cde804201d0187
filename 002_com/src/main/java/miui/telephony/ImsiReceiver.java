/*
 * Completes a ResultFuture with the value ContactQueryHandler.getImsi reads through the stored
 * TelephonyManager, but only when a broadcast's "ss" extra is "IMSI".
 */
package miui.telephony;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

final class ImsiReceiver
extends BroadcastReceiver {
    final ResultFuture result;
    final TelephonyManager telephonyManager;

    ImsiReceiver(ResultFuture resultFuture, TelephonyManager telephonyManager) {
        this.result = resultFuture;
        this.telephonyManager = telephonyManager;
    }

    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other "ss" value, or none, leave the future pending.
        if ("IMSI".equals(intent.getStringExtra("ss"))) {
            this.result.setResult(ContactQueryHandler.getImsi(this.telephonyManager));
        }
    }
}
