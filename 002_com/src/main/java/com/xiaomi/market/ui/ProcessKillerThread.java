/*
 * Watchdog that holds the root checker's su process to a time limit. An interrupt during the wait
 * ends the thread without touching the process.
 */
package com.xiaomi.market.ui;

/**
 * Thread to kill the su process after 20 s.
 */
class ProcessKillerThread extends Thread {
    final RootChecker rootCheckThread;

    ProcessKillerThread(RootChecker rootCheckThread) {
        this.rootCheckThread = rootCheckThread;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(20000);
            // The null check skips the work when the process field has already been cleared, and
            // clearing it afterwards tells other code the process is gone.
            if (this.rootCheckThread.suProcess != null) {
                this.rootCheckThread.suProcess.destroy();
                this.rootCheckThread.suProcess = null;
            }
        } catch (InterruptedException e) {
        }
    }
}
