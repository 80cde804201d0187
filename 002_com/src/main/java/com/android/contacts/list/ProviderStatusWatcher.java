package com.android.contacts.list;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import miui.provider.ProviderStatusContract;

/**
 * Watches the contacts provider's status (its provider_status row: 0 normal, 4 no contacts and no
 * accounts, ...) while started, and tells the listeners each time a newly read status arrives.
 * The status is null until the first read ends.
 */
public class ProviderStatusWatcher {
    public interface ProviderStatusListener {
        void onProviderStatusChange();
    }

    /** One read of the provider_status row. */
    public static class Status {
        public final int status;

        public Status(int status) {
            this.status = status;
        }
    }

    private static ProviderStatusWatcher sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<ProviderStatusListener> mListeners = new ArrayList<ProviderStatusListener>();
    private final ContentObserver mObserver = new ContentObserver(mHandler) {
        @Override
        public void onChange(boolean selfChange) {
            load();
        }
    };
    private int mStartCount;
    private volatile Status mStatus;

    private ProviderStatusWatcher(Context context) {
        mContext = context;
    }

    public static synchronized ProviderStatusWatcher getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ProviderStatusWatcher(context.getApplicationContext());
        }
        return sInstance;
    }

    public void addListener(ProviderStatusListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(ProviderStatusListener listener) {
        mListeners.remove(listener);
    }

    /** Starts watching (calls nest: the last stop() ends it) and reads the status once. */
    public void start() {
        if (mStartCount++ == 0) {
            mContext.getContentResolver().registerContentObserver(ProviderStatusContract.CONTENT_URI, false, mObserver);
            load();
        }
    }

    public void stop() {
        if (mStartCount > 0 && --mStartCount == 0) {
            mContext.getContentResolver().unregisterContentObserver(mObserver);
        }
    }

    public Status getProviderStatus() {
        return mStatus;
    }

    private void load() {
        new AsyncTask<Void, Void, ProviderStatusWatcher.Status>() {
            @Override
            protected ProviderStatusWatcher.Status doInBackground(Void... params) {
                return read();
            }

            @Override
            protected void onPostExecute(ProviderStatusWatcher.Status status) {
                if (status != null) {
                    mStatus = status;
                    for (ProviderStatusListener listener : new ArrayList<ProviderStatusListener>(mListeners)) {
                        listener.onProviderStatusChange();
                    }
                }
            }
        }.execute();
    }

    /** The provider's status row, or null when the provider gives none. */
    Status read() {
        Cursor cursor = mContext.getContentResolver().query(ProviderStatusContract.CONTENT_URI,
                new String[]{"status"}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? new Status(cursor.getInt(0)) : null;
        } finally {
            cursor.close();
        }
    }
}
