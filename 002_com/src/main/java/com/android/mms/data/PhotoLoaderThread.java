package com.android.mms.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * PhotoLoader's worker: on each request it takes the photo ids that pending views wait for,
 * reads their photo rows (data15) from the contacts data table, hands each to the loader's
 * cache, and tells the loader's handler (message 2) to refresh the views.
 */
class PhotoLoaderThread extends HandlerThread implements Handler.Callback {
    private final PhotoLoader owner;
    private final ContentResolver resolver;
    private final ArrayList<Long> ids = new ArrayList<Long>();
    private final ArrayList<String> idStrings = new ArrayList<String>();
    private final ArrayList<String> photoStrings = new ArrayList<String>();
    private Handler loaderHandler;

    PhotoLoaderThread(PhotoLoader owner, ContentResolver resolver) {
        super("PhotoLoader");
        this.owner = owner;
        this.resolver = resolver;
    }

    void requestLoading() {
        if (loaderHandler == null) {
            loaderHandler = new Handler(getLooper(), this);
        }
        loaderHandler.sendEmptyMessage(0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        loadPhotos();
        owner.handler.sendEmptyMessage(2);
        return true;
    }

    private void loadPhotos() {
        owner.collectPendingIds(ids, idStrings, photoStrings);
        int count = ids.size();
        if (count == 0) {
            return;
        }
        StringBuilder selection = new StringBuilder("_id IN (");
        for (int i = 0; i < count; i++) {
            selection.append(i == 0 ? "?" : ",?");
        }
        selection.append(')');
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, owner.projection,
                selection.toString(), idStrings.toArray(PhotoLoader.EMPTY_STRINGS), null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    Long id = cursor.getLong(0);
                    owner.cacheBitmap(id, cursor.getBlob(1));
                    ids.remove(id);
                }
            } finally {
                cursor.close();
            }
        }
        // Ids with no row are cached empty, so that they are not asked for again.
        for (Long id : ids) {
            owner.cacheBitmap(id, null);
        }
    }
}
