/*
 * Listens for broadcasts and, while the phone is ringing, extracts the caller's number and passes
 * it to a CallNumberNotifier thread that feeds the owning CallLogMonitor.
 */
package tms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

final class CallStateReceiver extends BroadcastReceiver {
  CallStateReceiver(CallLogMonitor callLogMonitor) {
    super();
    monitor = callLogMonitor;
    telephony = (TelephonyManager) this.monitor.context.getSystemService("phone");
  }

  private TelephonyManager telephony;
  final CallLogMonitor monitor;

  @Override
  public final void onReceive(Context context, Intent intent) {
    // Call state 1 is TelephonyManager's ringing state; broadcasts received while idle or off-hook
    // are ignored.
    if (telephony.getCallState() == 1) {
      String stringExtra = intent.getStringExtra("incoming_number");
      if (stringExtra == null) {
        // Falls back to the broadcast's result data when the intent carries no incoming_number
        // extra.
        stringExtra = getResultData();
      }
      stringExtra = PhoneNumberUtils.stripSeparators(stringExtra);
      // A number that is empty after stripping produces no notification.
      if (TextUtils.isEmpty(stringExtra)) {
        return;
      }
      new CallNumberNotifier(this, stringExtra).start();
    }
  }
}
