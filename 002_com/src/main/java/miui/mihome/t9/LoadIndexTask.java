/*
 * Worker job that loads the T9 index once, marks the manager loaded and wakes a waiting thread,
 * then sorts the index results outside the lock.
 */
package miui.mihome.t9;

class LoadIndexTask implements Runnable {
    final T9SearchManager manager;

    LoadIndexTask(T9SearchManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(0);
        } catch (InterruptedException e) {
        }
        long startTime = System.currentTimeMillis();
        // Checking and setting mLoaded under the manager's monitor means overlapping runs load the
        // index only once.
        synchronized (this.manager) {
            if (!this.manager.mLoaded) {
                this.manager.index.load();
                this.manager.mLoaded = true;
                // Wakes one thread waiting on the manager's monitor, if there is one.
                this.manager.notify();
            }
        }
        T9Utils.plog(startTime, "load t9 search indexes");
        try {
            Thread.sleep(0);
        } catch (InterruptedException e2) {
        }
        this.manager.index.sortResults();
    }
}
