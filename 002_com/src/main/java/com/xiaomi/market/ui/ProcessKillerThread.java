package com.xiaomi.market.ui;

/**
 * Thread to kill the su process after 20 s.
 */
class ProcessKillerThread extends Thread {
    final RootCheckThread rootCheckThread;

    ProcessKillerThread(RootCheckThread rootCheckThread) {
        this.rootCheckThread = rootCheckThread;
    }

    @Override
    public void run() {
        try {
            // Interrupting during this sleep ends the thread without destroying the process.
            Thread.sleep(20000);
            if (this.rootCheckThread.process != null) {
                this.rootCheckThread.process.destroy();
                this.rootCheckThread.process = null;
            }
        } catch (InterruptedException e) {
        }
    }
}
