/*
 * Worker thread that prepares a Looper, publishes a StoreHandler into PersistenceHelper under its
 * lock, wakes the waiting init call, then processes messages until quit.
 */
package miui.analytics;

import android.os.Looper;

class LooperThread extends Thread {
    final PersistenceHelper persistence;

    LooperThread(PersistenceHelper persistence) {
        this.persistence = persistence;
    }

    @Override
    public void run() {
        Looper.prepare();
        // The handler is created after Looper.prepare so that it binds to this thread's looper.
        synchronized (this.persistence.lock) {
            this.persistence.workHandler = new StoreHandler(this);
            this.persistence.lock.notify();
        }
        Looper.loop();
    }
}
