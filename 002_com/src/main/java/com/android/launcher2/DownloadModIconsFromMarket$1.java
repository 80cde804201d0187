package com.android.launcher2;

import android.os.Message;

import com.miui.mihome.ModIconsDownloader;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the mod icons of every installed package that the market has one for, one after the
 * other, telling the handler of each one written.
 */
class DownloadModIconsFromMarket$1 implements Runnable {
    final DownloadModIconsFromMarket market;

    DownloadModIconsFromMarket$1(DownloadModIconsFromMarket market) {
        this.market = market;
    }

    @Override
    public void run() {
        HashMap<String, String> archives = ModIconsDownloader.downloadAllModIcons(this.market.mContext);
        if (archives == null) {
            return;
        }
        for (Map.Entry<String, String> entry : archives.entrySet()) {
            this.market.downloadModIcon(entry.getKey(), entry.getValue());
            Message msg = this.market.mHandler.obtainMessage(1, entry.getKey());
            this.market.mHandler.sendMessage(msg);
        }
    }
}
