package com.android.providers.downloads.miuiframework;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Downloads;

import java.io.File;

/**
 * The application's download manager: the platform's, plus resuming paused downloads and moving a
 * finished download's file, both written to the downloads provider's rows.
 */
public class MiuiDownloadManager {
    private static MiuiDownloadManager sInstance;

    private final Context mContext;
    private final DownloadManager mManager;

    private MiuiDownloadManager(Context context) {
        mContext = context;
        mManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** The shared instance, made on the first call. */
    public static synchronized MiuiDownloadManager createInstance(Context context) {
        if (sInstance == null) {
            Context app = context.getApplicationContext();
            sInstance = new MiuiDownloadManager(app != null ? app : context);
        }
        return sInstance;
    }

    /** The shared instance, or null before createInstance. */
    public static synchronized MiuiDownloadManager peakInstance() {
        return sInstance;
    }

    public long enqueue(DownloadManager.Request request) {
        return mManager.enqueue(request);
    }

    public Cursor query(DownloadManager.Query query) {
        return mManager.query(query);
    }

    public Uri getUriForDownloadedFile(long id) {
        return mManager.getUriForDownloadedFile(id);
    }

    public String getMimeTypeForDownloadedFile(long id) {
        return mManager.getMimeTypeForDownloadedFile(id);
    }

    public int remove(long... ids) {
        return mManager.remove(ids);
    }

    /** Lets paused downloads run again. */
    public void resumeDownload(long... ids) {
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_CONTROL, Downloads.Impl.CONTROL_RUN);
        update(values, ids);
    }

    /** Points the downloads at the file they were moved to. */
    public void updateUriForDownloadFile(String path, long... ids) {
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl._DATA, path);
        values.put(Downloads.Impl.COLUMN_FILE_NAME_HINT, Uri.fromFile(new File(path)).toString());
        update(values, ids);
    }

    private void update(ContentValues values, long... ids) {
        for (long id : ids) {
            mContext.getContentResolver().update(Downloads.Impl.ALL_DOWNLOADS_CONTENT_URI, values,
                    Downloads.Impl._ID + " = ?", new String[] {String.valueOf(id)});
        }
    }
}
