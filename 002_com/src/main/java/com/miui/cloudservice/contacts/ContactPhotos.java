/*
 * Stores contact photo bytes for a sync account in the contacts provider. queryPhotos finds photo
 * data rows of the account that match the dirty-photo selection and turns each one into up to two
 * PhotoEntry items, one for the thumbnail and one for the full photo. Once the caller has the
 * bytes for an entry, savePhoto writes them together with their digest. Filling data_sync2 or
 * data_sync4 removes that half of the row from the selection. updateDataRow applies any values to
 * one data row. Each write uses a new BatchOperationQueue that is flushed before the method
 * returns.
 */
package com.miui.cloudservice.contacts;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import normerio.miui.net.CloudCoder;
import miui.provider.DataContract;
import miui.provider.BatchOperationQueue;
import miui.provider.RawContactEntities;

public class ContactPhotos {
    /**
     * Entity URI that queryPhotos reads. It goes through
     * ContactDataUtils.addCallerIsSyncAdapterParameter, as every URI in this class does.
     */
    private static final Uri CONTENT_URI = ContactDataUtils.addCallerIsSyncAdapterParameter(RawContactEntities.CONTENT_URI);
    // Clean photo rows of the account that have a remote file name but no local hash yet
    private static final String DIRTY_PHOTO_SELECTION = "dirty=0 AND (data_sync2 IS NULL AND data_sync1 IS NOT NULL OR data_sync4 IS NULL AND data_sync3 IS NOT NULL) AND mimetype=" + DatabaseUtils.sqlEscapeString("vnd.android.cursor.item/photo") + " AND account_name=? AND account_type=? AND data_set IS NULL ";
    /**
     * queryPhotos depends on this column order: index 0 is the data row id, 1 the thumbnail file
     * name and 2 the full photo file name.
     */
    public static String[] PROJECTION = {"data_id", "data_sync1", "data_sync3"};

    /**
     * Updates the one data row whose _id matches and flushes at once. An id that matches no row
     * changes nothing.
     */
    public static void updateDataRow(Context context, long dataId, ContentValues values) {
        BatchOperationQueue operationQueue = new BatchOperationQueue(context.getContentResolver(), "com.selterix.contacts");
        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(ContactDataUtils.addCallerIsSyncAdapterParameter(DataContract.CONTENT_URI));
        builder.withSelection("_id=?", new String[]{Long.toString(dataId)});
        builder.withValues(values);
        operationQueue.add(builder.build());
        operationQueue.flush();
    }

    public static void savePhoto(Context context, PhotoEntry photoEntry, byte[] content) throws IOException {
        BatchOperationQueue operationQueue = new BatchOperationQueue(context.getContentResolver(), "com.selterix.contacts");
        // Unlike updateDataRow, this update targets the row by the id appended to the URI, not by
        // a selection.
        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(ContactDataUtils.addCallerIsSyncAdapterParameter(ContentUris.appendId(DataContract.CONTENT_URI.buildUpon(), photoEntry.dataId).build()));
        File file = null;
        boolean isThumbnail = "thumbnail".equals(photoEntry.type);
        // A null digest ends the method with nothing written. No file is created and no hash is
        // stored, so the row still matches the dirty-photo selection.
        String hash = CloudCoder.getDataSha1Digest(content);
        if (hash != null) {
            // Thumbnails are stored inline, full photos are handed over through a temporary file
            if (isThumbnail) {
                builder.withValue("data15", content);
                builder.withValue("data_sync2", hash);
            } else {
                // Uses the same path openFileOutput writes to, since that method writes inside
                // getFilesDir. The file URI built from this path later must point at the bytes
                // just written.
                file = new File(context.getFilesDir() + File.separator + photoEntry.fileName);
                FileOutputStream out = context.openFileOutput(photoEntry.fileName, 1);
                // If write or flush throws, the partial file is deleted and the IOException leaves
                // the method before anything is queued.
                boolean written = false;
                try {
                    out.write(content);
                    out.flush();
                    written = true;
                } finally {
                    if (!written) {
                        file.delete();
                    }
                    out.close();
                }
                // The row gets the file URI in data1 and the digest in data_sync4, which takes the
                // full-photo half of the row out of the selection.
                builder.withValue("data1", Uri.fromFile(file).toString());
                builder.withValue("data_sync4", hash);
            }
            operationQueue.add(builder.build());
            operationQueue.flush();
            // The file is deleted only after the flush, because the queued update refers to it by
            // URI.
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }

    public static ArrayList<PhotoEntry> queryPhotos(Context context, Account account) {
        ArrayList<PhotoEntry> photos = null;
        // A null cursor returns null rather than an empty list, so callers must handle both.
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, PROJECTION, DIRTY_PHOTO_SELECTION, new String[]{account.name, account.type}, null);
        if (cursor != null) {
            photos = new ArrayList<>();
            try {
                while (cursor.moveToNext()) {
                    long dataId = cursor.getLong(0);
                    String thumbnailFileName = cursor.getString(1);
                    // One row can produce two entries with the same dataId, one for each non-empty
                    // file-name column.
                    if (!TextUtils.isEmpty(thumbnailFileName)) {
                        photos.add(new PhotoEntry(dataId, thumbnailFileName, "thumbnail"));
                    }
                    String photoFileName = cursor.getString(2);
                    if (!TextUtils.isEmpty(photoFileName)) {
                        photos.add(new PhotoEntry(dataId, photoFileName, "photo"));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return photos;
    }
}
