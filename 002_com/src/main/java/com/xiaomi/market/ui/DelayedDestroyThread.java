/*
 * Waits 20 seconds, then destroys owner.suProcess if it is still set and clears the field; an
 * interrupt during the wait ends the thread without destroying anything.
 */
package com.xiaomi.market.ui;

class DelayedDestroyThread extends Thread {
    final RootChecker owner;

    DelayedDestroyThread(RootChecker owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(20000);
            if (this.owner.suProcess != null) {
                this.owner.suProcess.destroy();
                this.owner.suProcess = null;
            }
        } catch (InterruptedException e) {
        }
    }
}
