/*
 * Runs one root update for a RefreshableElement, then posts its refresh task again after the
 * interval the update returned, unless the element is suspended, paused or already re-requested.
 */
package miui.mihome.app.screenelement;

import android.os.SystemClock;

class UpdateRunnable2 implements Runnable {
    final RefreshableElement target;

    UpdateRunnable2(RefreshableElement target) {
        this.target = target;
    }

    @Override
    public void run() {
        // Cleared before updating, so if updatePending is set again during mRoot.update, this run
        // posts nothing.
        this.target.updatePending = false;
        long now = SystemClock.elapsedRealtime();
        this.target.interval = this.target.mRoot.update(now);
        this.target.startTime = now;
        if (!this.target.suspended && !this.target.updatePending && this.target.interval < Long.MAX_VALUE && !this.target.mPaused) {
            this.target.mHandler.postDelayed(this.target.refreshTask, this.target.interval);
        }
    }
}
