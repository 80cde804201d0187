/*
 * Coalesces update requests onto a Handler: scheduleUpdate posts refreshTask once per pending
 * request, and only while the element is not suspended. refresh marks the element suspended before
 * running doUpdate, so later requests are only recorded until resumeUpdates posts the task, either
 * at once for a pending request or after the rest of the interval. init, onPause, onResume and
 * cleanUp report to the root and reset the pending and paused flags.
 */
package miui.mihome.app.screenelement;

import android.os.Handler;
import android.os.SystemClock;

public abstract class RefreshableElement implements Refreshable {
    boolean mPaused;
    protected boolean suspended;
    protected long interval;
    protected long startTime;
    ScreenElementRoot mRoot;
    Handler mHandler;
    boolean updatePending;
    Runnable refreshTask = new RefreshRunnable(this);

    protected abstract void doUpdate();

    public RefreshableElement(ScreenElementRoot root, Handler handler) {
        mRoot = root;
        mHandler = handler;
    }

    @Override
    public final void refresh() {
        suspended = true;
        doUpdate();
    }

    public void scheduleUpdate() {
        if (!updatePending) {
            updatePending = true;
            if (!suspended) {
                // Removing before posting keeps at most one copy of refreshTask queued.
                mHandler.removeCallbacks(refreshTask);
                mHandler.post(refreshTask);
            }
        }
    }

    @Override
    public void reload() {
        scheduleUpdate();
    }

    public void resumeUpdates() {
        suspended = false;
        if (updatePending) {
            mHandler.removeCallbacks(refreshTask);
            mHandler.post(refreshTask);
        } else if (interval < Long.MAX_VALUE) {
            // wait only for what is left of the interval since the last start
            mHandler.removeCallbacks(refreshTask);
            mHandler.postDelayed(refreshTask, interval - (SystemClock.elapsedRealtime() - startTime));
        }
    }

    public void cleanUp() {
        mRoot.onRefreshableCleanUp();
        updatePending = false;
        mPaused = false;
        suspended = false;
    }

    public void onPause() {
        mRoot.onRefreshablePause();
        // Dropping the queued task and clearing updatePending lets onResume schedule a fresh
        // update.
        mHandler.removeCallbacks(refreshTask);
        updatePending = false;
        mPaused = true;
    }

    public void onResume() {
        mPaused = false;
        updatePending = false;
        mRoot.onRefreshableResume();
        scheduleUpdate();
    }

    public void init() {
        mPaused = false;
        mRoot.registerRefreshable(this);
        mRoot.onRefreshableInit();
        scheduleUpdate();
    }
}
