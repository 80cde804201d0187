package tms;

import com.tencent.tmsecure.module.aresengine.SmsEntity;

/**
 * Filters a message whose broadcast was already aborted, off the receiver's thread.
 */
final class SmsBlocker extends Thread {
    private final SmsDropper dropper;
    private final SmsEntity sms;

    SmsBlocker(SmsDropper dropper, SmsEntity sms) {
        this.dropper = dropper;
        this.sms = sms;
    }

    @Override
    public void run() {
        dropper.policy.notifyDataReached(sms);
    }
}
