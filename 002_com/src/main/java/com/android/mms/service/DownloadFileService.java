/*
 * Downloads a shared audio file for a stored message and attaches it to that message.
 * asyncDownloadFile packs the share id, SIM id and message URI into an intent, and the
 * IntentService handles each intent on its worker thread. Each request writes to a new .amr file
 * in the audio directory, and the share id is held in a static set while the download runs so
 * isDownloading can report it. If the file exists afterwards, the message's attachment is pointed
 * at the new file name and saved through PendingListFragment.updateAttachments.
 */
package com.android.mms.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.android.mms.audio.AudioHelper;
import com.xiaomi.mms.data.MessageItem;
import com.xiaomi.mms.mx.data.Attachment;
import com.xiaomi.mms.utils.MiCloudRichMediaDownloader;
import com.xiaomi.mms.utils.PendingListFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadFileService extends IntentService {
    private static final String TAG = "DownloadFileService.RICH";
    /**
     * Static and synchronized because the worker thread adds and removes ids while isDownloading
     * may be called from any thread of the process.
     */
    private static Set<String> sDownloadIngSharedIdSet = Collections.synchronizedSet(new HashSet());

    public DownloadFileService() {
        super(DownloadFileService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String uriText = null;
        Log.i(TAG, "onHandleIntent    intent = " + intent.toString());
        String shareId = intent.getStringExtra("shareId");
        // Falls back to -1 when the extra is absent, and is passed on unchecked to the downloader.
        int simId = intent.getIntExtra("simId", -1);
        Uri uri = Uri.parse(intent.getStringExtra("uri"));
        // A fresh name per request, built from the current time in milliseconds, so the exists
        // check in downloadFile normally finds no file and the download runs.
        String fileName = System.currentTimeMillis() + ".amr";
        StringBuilder append = new StringBuilder().append(AudioHelper.getAudioDir());
        String separator = "/";
        String filePath = append.append(separator).append(fileName).toString();
        // The share id counts as downloading only while downloadFile runs. Two requests for the
        // same id share one set entry, and the first to finish removes it.
        sDownloadIngSharedIdSet.add(shareId);
        downloadFile(shareId, simId, filePath);
        sDownloadIngSharedIdSet.remove(shareId);
        StringBuilder append2 = new StringBuilder().append("onHandleIntent    path = ").append(filePath).append("        uri = ");
        Log.i(TAG, append2.append(uri).toString());
        // downloadFile returns nothing, so the presence of the file is the only success signal;
        // without it the message is left untouched.
        if (new File(filePath).exists()) {
            MessageItem messageItem = PendingListFragment.loadMessageByUri(getApplicationContext(), uri);
            if (messageItem == null) {
                StringBuilder append3 = new StringBuilder().append("DownloadFileService.   loadMessageByUri    fail    uri = ");
                if (uri != null) {
                    uriText = uri.toString();
                }
                Log.v(TAG, append3.append(uriText).toString());
                return;
            }
            Attachment attachment = messageItem.getAttachment();
            // Only the bare file name, not filePath, is stored on the attachment before it is
            // written back.
            attachment.filename = fileName;
            List newArrayList = new ArrayList();
            newArrayList.add(attachment);
            StringBuilder append4 = new StringBuilder().append("onHandleIntent    result = ");
            boolean result = PendingListFragment.updateAttachments(getApplicationContext(), uri, newArrayList);
            Log.i(TAG, append4.append(result).toString());
        }
    }

    private void downloadFile(String shareId, int simId, String path) {
        File file = new File(path);
        if (!file.exists()) {
            MiCloudRichMediaDownloader.downloadFile(shareId, file, simId, null);
        }
    }

    public static void asyncDownloadFile(Context context, String shareId, int simId, Uri uri) {
        Intent intent = new Intent(context, DownloadFileService.class);
        intent.putExtra("shareId", shareId);
        intent.putExtra("simId", simId);
        intent.putExtra("uri", uri.toString());
        // The work runs later on the service's worker thread, where queued requests are handled
        // one at a time.
        context.startService(intent);
    }

    public static boolean isDownloading(String shareId) {
        if (sDownloadIngSharedIdSet.contains(shareId)) {
            return true;
        }
        return false;
    }
}
