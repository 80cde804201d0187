/*
 * Runnable that fetches one package's mod icon off the main thread: it asks the downloader for an
 * archive location, saves it through the outer class, then posts message 1 carrying the package
 * name to the outer handler.
 */
package com.android.launcher2;

import android.os.Message;

import com.miui.mihome.ModIconsDownloader;

class DownloadModIconsFromMarket$3 implements Runnable {
    final DownloadModIconsFromMarket market;
    final String packageName;

    DownloadModIconsFromMarket$3(DownloadModIconsFromMarket market, String packageName) {
        this.market = market;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        String archive = ModIconsDownloader.downloadModIcon(this.market.mContext, this.packageName);
        // A null result means nothing is saved and no message is posted.
        if (archive != null) {
            this.market.downloadModIcon(this.packageName, archive);
            Message msg = this.market.mHandler.obtainMessage(1, this.packageName);
            this.market.mHandler.sendMessage(msg);
        }
    }
}
