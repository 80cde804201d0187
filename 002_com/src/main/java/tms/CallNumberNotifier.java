/*
 * Turns a ringing number into an incoming CallLogEntity stamped with the current time and hands it
 * to the CallLogMonitor on its own thread, so delivery happens off the broadcast receiver's
 * thread.
 */
package tms;

import android.telephony.PhoneNumberUtils;

import com.tencent.tmsecure.module.aresengine.CallLogEntity;

final class CallNumberNotifier extends Thread {
  CallNumberNotifier(CallStateReceiver callStateReceiver, String str) {
    super();
    monitor = callStateReceiver;
    number = str;
  }

  private String number;

  private CallStateReceiver monitor;

  @Override
  public final void run() {
    CallLogEntity callLogEntity = new CallLogEntity();
    // A null number becomes an empty string; otherwise separators are stripped.
    callLogEntity.phonenum = this.number != null ? PhoneNumberUtils.stripSeparators(this.number) : "";
    callLogEntity.type = 1;
    callLogEntity.date = System.currentTimeMillis();
    this.monitor.monitor.notifyDataReached(callLogEntity);
  }
}
