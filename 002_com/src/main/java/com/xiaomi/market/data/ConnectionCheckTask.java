/*
 * Polls on a timer until none of the installer's watched packages is on top, then stops polling
 * and resumes the installer.
 */
package com.xiaomi.market.data;

import java.util.TimerTask;

class ConnectionCheckTask extends TimerTask {
    final SequenceInstaller owner;

    ConnectionCheckTask(SequenceInstaller installer) {
        this.owner = installer;
    }

    @Override
    public void run() {
        if (!TopTaskUtils.anyTopPackage(this.owner.mOwner.topPackages)) {
            cancel();
            this.owner.resume();
        }
    }
}
