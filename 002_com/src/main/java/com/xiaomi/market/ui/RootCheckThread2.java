/*
 * Background thread that tests for root by launching su and asking the checker whether that
 * process has root access. It then destroys the process and interrupts the watchdog. On both
 * success and IOException it shows a toast, notifies the checker, stores the result in the
 * silent-install preference and clears the activity's rootRequested flag.
 */
package com.xiaomi.market.ui;

import android.util.Log;
import android.widget.Toast;

import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.device.MarketUtils;

import java.io.IOException;

class RootCheckThread2 extends Thread {
    final RootChecker rootCheckThread;

    RootCheckThread2(RootChecker rootCheckThread) {
        this.rootCheckThread = rootCheckThread;
    }

    @Override
    public void run() {
        // The watcher starts before su is launched and is interrupted after the check completes
        // or su cannot be launched.
        Thread watchThread = this.rootCheckThread.startWatchdog();
        // Starts as the failure message and changes only on a positive result, so the IOException
        // path shows the same failure toast.
        int resourceId = 2131492959;
        try {
            // On IOException the check is reported as having no root access.
            this.rootCheckThread.suProcess = Runtime.getRuntime().exec("su");
            boolean result = this.rootCheckThread.hasRootAccess(this.rootCheckThread.suProcess);
            // If the field is already null, the process is not destroyed here and the watchdog is
            // not interrupted.
            if (this.rootCheckThread.suProcess != null) {
                this.rootCheckThread.suProcess.destroy();
                watchThread.interrupt();
            }
            if (result) {
                resourceId = 2131492961;
            }
            ToastUtils.showToast(resourceId, Toast.LENGTH_SHORT);
            this.rootCheckThread.notifyRootResult(result);
            // Written on both paths, so the stored preference follows the outcome of the latest
            // check.
            MarketUtils.putBooleanPref("market_pref_key_silent_install", result);
            // Cleared only after the result has been reported and stored, on both paths.
            this.rootCheckThread.activity.rootRequested = false;
        } catch (IOException e) {
            Log.e("MarketPreferenceActivity", "IOException while execute su: " + e);
            watchThread.interrupt();
            ToastUtils.showToast(resourceId, Toast.LENGTH_SHORT);
            this.rootCheckThread.notifyRootResult(false);
            MarketUtils.putBooleanPref("market_pref_key_silent_install", false);
            this.rootCheckThread.activity.rootRequested = false;
        }
    }
}
