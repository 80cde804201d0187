/*
 * Downloads an emoji archive once over Wi-Fi, unpacks it into the theme emoji directory and stores
 * a preference flag so later broadcasts skip the work. onReceive reads that flag and, only on
 * Wi-Fi with the flag unset, starts a pool thread that makes up to five download attempts. The
 * flag is written only after a successful download and unzip, so a failed run leaves the next
 * broadcast free to try again.
 */
package com.android.mms.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.miui.common.Network;
import com.miui.home.prefs.ThemeStorage;
import com.miui.home.resourcebrowser.ZipUtils;
import com.xiaomi.common.library.thread.ThreadPool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class EmojiDownlaodReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "EmojiDownlaodReceiver";
    private static final String sUrl = "http://updates.example/lite/emoji/20140827/emoji.zip";
    private static final String sEmojiFileName = "emoji.zip";
    private static final int RETRY_DOWNLOAD_TIMES = 5;
    static final String sDownloadEmojiPath = ThemeStorage.getEmojiDir() + File.separator
            + sEmojiFileName;
    /**
     * Holds the stored flag when onReceive starts, then the result of the latest download attempt
     * on the pool thread.
     */
    boolean mDownloadCompleted;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        mDownloadCompleted = MmsPreferenceManager.getEmojiDownloadFlag(context);
        if (Network.isWifi(context) && !mDownloadCompleted) {
            ThreadPool.runOnPool(new Runnable() {
                @Override
                public void run() {
                    int i = 0;
                    // The post-increment compares before counting, so i is 0 through 4 at the test
                    // and at most five attempts run.
                    while (i++ < RETRY_DOWNLOAD_TIMES) {
                        try {
                            File emojiZipFile = new File(sDownloadEmojiPath);
                            mDownloadCompleted = Network.downloadFile(sUrl, new FileOutputStream(
                                    sDownloadEmojiPath), context);
                            // A failed attempt removes whatever was written to the archive path
                            // before the loop tries again.
                            if (!mDownloadCompleted) {
                                emojiZipFile.delete();
                                continue;
                            }
                            ZipUtils.unzip(sDownloadEmojiPath, ThemeStorage.getEmojiDir());
                            emojiZipFile.delete();
                            // This line is reached only after a successful download and unzip, so
                            // the flag stored here is always true.
                            MmsPreferenceManager.setEmojiDownloadFlag(context, mDownloadCompleted);
                        } catch (FileNotFoundException e) {
                            Log.e(LOG_TAG, "download " + sEmojiFileName + " to "
                                    + sDownloadEmojiPath + " failed : " + e);
                        }
                        // This runs after success and after a FileNotFoundException, so that
                        // exception ends the loop with no further attempts.
                        break;
                    }
                }
            });
        }
    }

}
