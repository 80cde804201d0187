/*
 * Timer task that checks whether any of the SequenceInstaller's pending packages is on top. On a
 * match it cancels itself and starts the owner's retry timer.
 */
package com.xiaomi.market.data;

import com.xiaomi.market.device.DeviceUtils;

import java.util.TimerTask;

class PollTask extends TimerTask {
    private int idleThreshold = 1000;
    private int idleElapsed = 0;
    final SequenceInstaller owner;

    PollTask(SequenceInstaller owner) {
        this.owner = owner;
    }

    public void run() {
        if (TopTaskUtils.anyTopPackage(this.owner.mOwner.pendingPackages)) {
            cancel();
            this.owner.startRetryTimer();
            return;
        }
        if (DeviceUtils.isModelX909()) {
            // Only on this model, elapsed time grows by the owner's period on each run, so with a
            // period of 250 the owner is resumed on the fourth run (250 × 4 = 1000).
            this.idleElapsed += this.owner.mPeriod;
            if (this.idleElapsed >= this.idleThreshold) {
                this.owner.resume();
                cancel();
            }
        }
    }
}
