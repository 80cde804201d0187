/*
 * Handler on the worker looper that maps PersistenceHelper's message codes to its steps: 1 opens
 * the store, 2 writes the event in obj, 3 closes the store and shuts the worker down.
 */
package miui.analytics;

import android.os.Handler;
import android.os.Message;

class StoreHandler extends Handler {
    final LooperThread looperThread;

    StoreHandler(LooperThread looperThread) {
        this.looperThread = looperThread;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.looperThread.persistence.startStore();
                return;
            case 2:
                this.looperThread.persistence.writeEvent((AnalyticsEvent) msg.obj);
                return;
            case 3:
                this.looperThread.persistence.stopStore();
                // Quitting the looper ends LooperThread.run; clearing workHandler makes later
                // postEvent calls drop events and later close calls run stopStore directly.
                this.looperThread.persistence.workHandler.getLooper().quit();
                this.looperThread.persistence.workHandler = null;
                return;
            default:
                return;
        }
    }
}
