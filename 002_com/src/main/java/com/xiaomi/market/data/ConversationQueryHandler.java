package com.xiaomi.market.data;

import android.util.Log;

import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.model.ApkFile;
import com.xiaomi.market.model.AppInfo;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The install thread of DownloadInstallManager: installs the scheduled apk files one at a time.
 * Silent installs run straight through. Otherwise, with the screen on, each file opens the system
 * package installer and the next file waits until that installer has come to the front and left it
 * again (or, on X909 devices, until the watch times out).
 */
class ConversationQueryHandler extends Thread {
    private static final String TAG = "MarketInstallTimer";
    /** Poll period of the installer watch, in milliseconds. */
    long pollStep = 100;
    final DownloadInstallManager manager;
    private final BlockingQueue<ApkFile> queue = new LinkedBlockingQueue<>();
    private final Timer timer = new Timer("InstallWatch", true);
    private final Object lock = new Object();
    private TimerTask watchTask;
    private boolean paused;

    ConversationQueryHandler(DownloadInstallManager manager) {
        super("InstallTimerThread");
        this.manager = manager;
    }

    /** A file already waiting moves to the end of the queue instead of standing twice. */
    public void schedule(ApkFile apkFile) {
        if (apkFile == null) {
            return;
        }
        queue.remove(apkFile);
        queue.offer(apkFile);
    }

    @Override
    public void run() {
        while (true) {
            try {
                ApkFile apkFile = queue.take();
                AppInfo appInfo = AppInfo.get(apkFile.appId);
                if (appInfo == null) {
                    continue;
                }
                if (MarketUtils.isSilentInstall()) {
                    manager.installHandler.installSilently(appInfo, apkFile.filePath,
                            manager.getDownloadId(apkFile.appId));
                    continue;
                }
                if (!MarketUtils.isScreenOff()) {
                    synchronized (lock) {
                        paused = true;
                    }
                    watch(new PackageInstallerWatchTask(this));
                }
                manager.installHandler.installOrUninstall(appInfo, apkFile.filePath);
                synchronized (lock) {
                    while (paused) {
                        lock.wait();
                    }
                }
            } catch (InterruptedException e) {
                Log.e(TAG, "InterruptedException: " + e);
                return;
            }
        }
    }

    private synchronized void watch(TimerTask task) {
        watchTask = task;
        timer.schedule(task, pollStep, pollStep);
    }

    /** The installer is in front: wait for it to leave. */
    final void onPackageInstallerRunning() {
        watch(new PackageWatchTask(this));
    }

    final void onInstallerExited() {
        resumeInstall();
    }

    final void onTimeout() {
        resumeInstall();
    }

    /** With the screen off nobody answers the installer: go on with the next file. */
    public synchronized void onScreenOff() {
        if (watchTask != null) {
            watchTask.cancel();
            watchTask = null;
        }
        resumeInstall();
    }

    private void resumeInstall() {
        synchronized (lock) {
            paused = false;
            lock.notifyAll();
        }
    }
}
