/*
 * A background thread that tests for root access by starting su and asking the checker whether the
 * shell runs as uid 0. It then reports the outcome as a toast, through the checker's UI callback,
 * and in the silent-install preference. A watchdog thread is started first and interrupted once
 * the check ends.
 */
package com.xiaomi.market.ui;

import android.util.Log;
import android.widget.Toast;

import com.miui.selterix.R;
import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.cache.MarketUtils;

import java.io.IOException;

class RootCheckThread extends Thread {
    final RootChecker host;

    RootCheckThread(RootChecker rootChecker) {
        host = rootChecker;
    }

    @Override
    public void run() {
        // The watchdog is started before exec, so it is already running while su is launched and
        // queried; it is interrupted on both the success path and the failure path.
        Thread startWatchdog = host.startWatchdog();
        try {
            host.suProcess = Runtime.getRuntime().exec("su");
            boolean hasRootAccess = host.hasRootAccess(host.suProcess);
            if (host.suProcess != null) {
                host.suProcess.destroy();
                startWatchdog.interrupt();
            }
            // The toast text depends on the result, and it is shown before the UI update is
            // posted.
            if (hasRootAccess) {
                ToastUtils.showToast(R.string.market_root_successful, Toast.LENGTH_SHORT);
            } else {
                ToastUtils.showToast(R.string.market_root_failed, Toast.LENGTH_SHORT);
            }
            // The result goes to the UI and is stored as the silent-install preference, and the
            // pending request flag is cleared. If exec throws, the same is done with a failed result.
            host.notifyRootResult(hasRootAccess);
            MarketUtils.savePreferenceBoolean("market_pref_key_silent_install", hasRootAccess);
            host.activity.rootRequested = false;
        } catch (IOException e) {
            Log.e("MarketPreferenceActivity", "IOException while execute su: " + e);
            startWatchdog.interrupt();
            host.notifyRootResult(false);
            MarketUtils.savePreferenceBoolean("market_pref_key_silent_install", false);
            host.activity.rootRequested = false;
        }
    }
}
