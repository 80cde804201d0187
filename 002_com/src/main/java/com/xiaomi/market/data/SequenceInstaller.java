/*
 * A worker thread that installs pending downloads one at a time from a blocking queue. Each loop
 * first waits on mLock while paused, then blocks for the next item, looks up its AppInfo and hands
 * it to the owner's install handler. That handoff is silent when silent install is enabled.
 * Otherwise, with the screen on, it pauses itself and starts a PollTask on the shared Timer, so
 * the next item waits until resumeInstall or stopTimer clears the pause.
 */
package com.xiaomi.market.data;

import android.util.Log;

import com.xiaomi.market.device.MarketUtils;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.PendingDownload;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

class SequenceInstaller extends Thread {
    private static final String TAG = "MarketSequenceInstaller";
    /**
     * Polling period in milliseconds, used as both the first delay and the repeat interval.
     */
    long mPeriod = 25;
    final DownloadInstallManager mOwner;
    private PendingDownload mCurrentItem;
    /**
     * Delay and repeat interval in milliseconds for the retry timer.
     */
    private long mInitialDelay = 100;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private Object mLock = new Object();
    private boolean mPaused = false;
    private BlockingQueue<PendingDownload> mQueue = new LinkedBlockingQueue<>();

    public SequenceInstaller(DownloadInstallManager owner) {
        super();
        mOwner = owner;
        this.mTimer = new Timer();
    }

    /**
     * Removing an equal item before put moves a re-queued download to the tail instead of holding
     * it twice.
     */
    public void enqueue(PendingDownload item) {
        try {
            if (this.mQueue.contains(item)) {
                this.mQueue.remove(item);
            }
            this.mQueue.put(item);
        } catch (InterruptedException e) {
            Log.e(TAG, "InterruptedException: " + e);
        }
    }

    public void run() {
        while (true) {
            // The pause is checked before take, so a pause set during one install holds back the
            // next item, not the current one.
            synchronized (this.mLock) {
                while (this.mPaused) {
                    try {
                        this.mLock.wait();
                    } catch (InterruptedException e) {
                        Log.e(TAG, "InterruptedException: " + e);
                    }
                }
            }
            try {
                this.mCurrentItem = this.mQueue.take();
                AppInfo info = AppInfo.findByAppId(this.mCurrentItem.mAppId);
                if (MarketUtils.isSilentInstallEnabled()) {
                    AppInstallHandler.access$4900(this.mOwner.installHandler, info, this.mCurrentItem.mFilePath, this.mCurrentItem.mDownloadId);
                } else {
                    // The pause is set before the install is handed over, so the loop stops after
                    // this item until polling resumes it.
                    if (!MarketUtils.isScreenOff()) {
                        this.mPaused = true;
                        startPolling();
                    }
                    AppInstallHandler.access$4700(this.mOwner.installHandler, info, this.mCurrentItem.mFilePath);
                }
            } catch (InterruptedException e) {
                Log.e(TAG, "InterruptedException: " + e);
            }
        }
    }

    private void startPolling() {
        this.mTimerTask = new PollTask(this);
        this.mTimer.schedule(this.mTimerTask, this.mPeriod, this.mPeriod);
    }

    /**
     * Schedules a ConnectionCheckTask every 100 ms, reusing the same mTimerTask slot as polling.
     */
    final void startRetryTimer() {
        this.mTimerTask = new ConnectionCheckTask(this);
        this.mTimer.schedule(this.mTimerTask, this.mInitialDelay, this.mInitialDelay);
    }

    final void resumeInstall() {
        synchronized (this.mLock) {
            this.mPaused = false;
            this.mLock.notifyAll();
        }
    }

    /**
     * Does nothing if no task was ever scheduled; otherwise it cancels the latest task and wakes a
     * paused loop.
     */
    public void stopTimer() {
        if (this.mTimerTask != null) {
            this.mTimerTask.cancel();
            resumeInstall();
        }
    }
}
