package com.miui.yellowpage.utils;

import android.content.Context;

import miui.provider.yellowpage.utils.YellowPageLogger;

/**
 * Plain stand-in: the 114 directory crawl, a job that the yellow-page server commands (the
 * "com.miui.yellowpage.phone114" data update asks the phone to look numbers up in the 114
 * directory and send back what it found). The server's crawl protocol is not rebuilt here: there
 * are no pending numbers to look up and nothing is uploaded.
 */
public class Crawl114Sync {
    public static void queryPending114Numbers(Context context) {
        YellowPageLogger.debug("Crawl114Sync", "no 114 crawl: no pending numbers");
    }

    public static void uploadCrawled114Numbers(Context context) {
        YellowPageLogger.debug("Crawl114Sync", "no 114 crawl: nothing to upload");
    }
}
