/*
 * Receives each SMS with the broadcast that delivered it. Depending on the dropper's intercept
 * mode, it either forwards the message to the SmsMonitor's listeners or aborts the broadcast and
 * hands the message to an SmsBlocker thread.
 */
package tms;

import android.content.BroadcastReceiver;

import com.tencent.tmsecure.module.aresengine.SmsEntity;

final class SmsMonitorCallback extends SmsMonitorBase {
  SmsMonitorCallback(SmsMonitor smsMonitor) {
    super();
    monitor = smsMonitor;
  }

  private SmsMonitor monitor;

  @Override
  final void onDataReached(SmsEntity smsEntity, BroadcastReceiver broadcastReceiver) {
    // A null entity is dropped without notifying anyone.
    if (smsEntity != null) {
      SmsDropper smsDropper = monitor.pipeline;
      Object[] objArr = new Object[] { broadcastReceiver };
      boolean passOn;
      // Mode 1 lets the message through, notifying listeners with 0 and the original receiver.
      if (smsDropper.policy.getInterceptMode() == 1) {
        passOn = true;
      } else {
        // Aborting stops lower-priority receivers of the ordered broadcast from getting the
        // message; the null check covers deliveries made without a receiver.
        if (objArr[0] != null) {
          ((BroadcastReceiver) objArr[0]).abortBroadcast();
        }
        new SmsBlocker(smsDropper, smsEntity).start();
        passOn = false;
      }
      if (passOn) {
        monitor.notifyDataReached(smsEntity, 0, broadcastReceiver);
      }
    }
  }
}
