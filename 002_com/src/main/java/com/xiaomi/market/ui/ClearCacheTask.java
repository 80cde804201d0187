/*
 * Empties the cache directory off the UI thread and then shows a toast. Each entry returned by
 * listFiles is deleted in turn and ApkFile's cache is cleared. Both happen only when the directory
 * exists, is a directory and can be listed.
 */
package com.xiaomi.market.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.miui.selterix.R;
import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.model.ApkFile;

import java.io.File;

class ClearCacheTask extends AsyncTask<Void, Void, Void> {
    final MarketPreferenceActivity activity;

    ClearCacheTask(MarketPreferenceActivity preferenceActivity) {
        super();
        activity = preferenceActivity;
    }

    @Override
    protected Void doInBackground(Void[] params) {
        File cacheDir = ToastUtils.getCacheDir();
        if (cacheDir != null && cacheDir.exists() && (cacheDir.isDirectory()) && cacheDir.listFiles() != null) {
            File[] files = cacheDir.listFiles();
            int count = files.length;
            for (int index = 0; index < count; ++index) {
                files[index].delete();
            }

            ApkFile.clearCache();
        }

        // The toast shows even when nothing was deleted.
        ToastUtils.showToast(R.string.market_clear_cache_succeed, Toast.LENGTH_SHORT);
        return null;
    }
}
