/*
 * Routes analytics events to a SQLite store on a dedicated worker thread. init starts a
 * LooperThread, blocks until its handler exists, then queues message 1 to open the store.
 * postEvent queues a clone of the event as message 2, and close queues message 3 to close the
 * store and stop the looper. The store and the upload flag are set only in methods the handler
 * runs, except stopStore when close finds no handler. Events posted before init or after shutdown
 * are dropped.
 */
package miui.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;

class PersistenceHelper {
    private EventStore store;
    private Context mContext;
    private boolean uploadEnabled = false;
    private Mode mode = Mode.READ_WRITE;
    /**
     * Tag-to-class registries; openStore creates the store reflectively from its tag.
     */
    private TypeRegistry<EventStore> storeRegistry = new TypeRegistry();
    private TypeRegistry<AnalyticsEvent> eventRegistry = new TypeRegistry();
    /**
     * Set by the worker thread under lock and cleared by message 3; null means no worker is
     * running.
     */
    Handler workHandler;
    Object lock = new Object();

    public PersistenceHelper() {
        eventRegistry.register(KeyValueEvent.class, "2");
        eventRegistry.register(CustomEvent.class, "1");
        eventRegistry.register(PageViewEvent.class, "3");
        storeRegistry.register(SqliteEventStore.class, "ANALYTICS.SQLITESTORE");
    }

    private void openStore(String dbName) {
        this.store = (EventStore) this.storeRegistry.create("ANALYTICS.SQLITESTORE");
        this.store.open(this.mContext, dbName);
    }

    public void init(Context context) {
        this.mContext = context.getApplicationContext();
        this.mode = Mode.READ_WRITE;
        // Wait until the worker thread has created its handler.
        synchronized (this.lock) {
            // The thread is started while lock is held, so its synchronized block cannot call
            // notify before wait releases the lock, and the wakeup is not missed.
            new LooperThread(this).start();
            try {
                this.lock.wait();
            } catch (InterruptedException e) {
            }
        }
        // Message 1 makes the worker thread run startStore, so the database is opened on that
        // thread.
        Message msg = new Message();
        msg.what = 1;
        this.workHandler.sendMessage(msg);
    }

    final void startStore() {
        // The upload setting is read once per start; when it is disabled no store is opened and
        // writeEvent discards every event.
        this.uploadEnabled = AnalyticsUtil.isUploadEnabled(this.mContext);
        if (this.uploadEnabled) {
            String dbName = AnalyticsUtil.currentDbName(this.mContext);
            deleteOldDatabase(dbName);
            openStore(dbName);
        }
    }

    // Database names repeat every seven days, so a file last written a week or more ago is stale.
    private void deleteOldDatabase(String currentDbName) {
        int curDayIndex = AnalyticsUtil.toDayIndex(System.currentTimeMillis());
        File currentDbFile = this.mContext.getDatabasePath(currentDbName);
        // The file's last-modified day is compared with today: today 19007 and a file from day
        // 19000 differ by 7, so that slot is deleted before reuse.
        if (currentDbFile.exists() && curDayIndex - AnalyticsUtil.toDayIndex(currentDbFile.lastModified()) >= 7) {
            AnalyticsUtil.deleteDb(this.mContext, currentDbName);
        }
    }

    public void close() {
        // With a worker alive, closing is queued as message 3 behind pending writes; otherwise
        // stopStore runs directly on the caller thread.
        if (this.workHandler != null) {
            Message msg = new Message();
            msg.what = 3;
            this.workHandler.sendMessage(msg);
            return;
        }
        stopStore();
    }

    final void stopStore() {
        if (this.store != null) {
            this.store.close();
            this.store = null;
        }
        // Clearing the context means init must run again before another startStore.
        this.mContext = null;
    }

    final void writeEvent(AnalyticsEvent event) {
        // Events are written only with an open store, READ_WRITE mode and upload enabled;
        // otherwise they are silently discarded.
        if (this.store != null && Mode.READ_WRITE == this.mode && this.uploadEnabled) {
            event.dispatch(this.store);
        }
    }

    public void postEvent(AnalyticsEvent event) {
        if (this.workHandler != null) {
            Message msg = new Message();
            msg.what = 2;
            // A clone is queued, so later changes to the caller's event fields do not reach the
            // worker; without a worker the event is dropped.
            msg.obj = event.clone();
            this.workHandler.sendMessage(msg);
        }
    }

    enum Mode {
        READ_WRITE,
        READ_ONLY
    }
}
