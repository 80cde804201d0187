/*
 * Finds photo rows of an account that carry server hashes but no local copy, and writes downloaded
 * image bytes back into the contacts provider. queryPendingPhotos turns each such row into up to
 * two RawContactDataRef entries, one for each missing thumbnail or full photo. savePhoto then
 * stores the bytes for one entry and records its SHA-1 in the matching local hash column, which
 * removes that half of the row from SELECTION on the next query. Every write is a one-operation
 * BatchOperation on a URI marked as coming from the sync adapter.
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

import com.miui.sync.contacts.OriginContactsSyncService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import lombok.SneakyThrows;
import normerio.miui.net.CloudCoder;
import normerio.miui.provider.BatchOperation;
import normerio.miui.provider.ContactsContract;

public class PhotoSyncHelper {

    private static final Uri CONTENT_URI = ContactDataUtils.addCallerIsSyncAdapterParameter(ContactsContract.RawContactsEntity.CONTENT_URI);

    /**
     * The order is fixed because queryPendingPhotos reads by index: data_id at 0, thumbnail hash
     * at 1, photo hash at 2 and _id at 3.
     */
    public static String[] COLUMNS = new String[]{
            "data_id",
            "data_sync1",
            "data_sync3",
            "_id"
    };

    // Clean photo rows of the account whose thumbnail (data_sync1) or photo (data_sync3)
    // hash is set while the matching local hash (data_sync2 / data_sync4) is still missing
    private static final String SELECTION =
            "dirty=0 AND "
                    + "(data_sync2 IS NULL "
                    + "AND data_sync1 IS NOT NULL OR "
                    + "data_sync4 IS NULL AND "
                    + "data_sync3 IS NOT NULL) AND "
                    + "mimetype="
                    + DatabaseUtils.sqlEscapeString("vnd.android.cursor.item/photo")
                    + " AND "
                    + "account_name=? AND "
                    + "account_type=? AND "
                    + "data_set"
                    + " IS NULL ";

    /**
     * Overwrites the given columns of the single data row whose _id equals dataId.
     */
    public static void updateDataRow(Context context, long dataId, ContentValues values) {
        BatchOperation batchOperation = new BatchOperation(context.getContentResolver(),
                "com.selterix.contacts");
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newUpdate(
                        ContactDataUtils.addCallerIsSyncAdapterParameter(ContactsContract.Data.CONTENT_URI));
        builder.withSelection("_id=?",
                new String[]{Long.toString(dataId)});
        builder.withValues(values);
        batchOperation.add(builder.build());
        batchOperation.execute();
    }


    @SneakyThrows
    public static void savePhoto(Context context, RawContactDataRef dataRef, byte[] data) {
        BatchOperation batchOperation = new BatchOperation(context.getContentResolver(),
                "com.selterix.contacts");

        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newUpdate(ContactDataUtils.addCallerIsSyncAdapterParameter(ContentUris
                        .appendId(
                                ContactsContract.Data.CONTENT_URI
                                        .buildUpon(),
                                dataRef.mDataId).build()));

        File file = null;
        // Only the exact value "thumbnail" selects the thumbnail path; every other value,
        // including null, takes the full-photo path.
        boolean isThum = "thumbnail"
                .equals(dataRef.value);

        String sha1 = CloudCoder.getDataSha1Digest(data);

        // A null digest skips both the provider update and the origin-contact refresh.
        if (sha1 != null) {
            if (isThum) {
                // Thumbnail bytes go straight into data15, with the hash in data_sync2 so the row
                // stops matching the thumbnail half of SELECTION.
                builder.withValue("data15",
                        data);
                builder.withValue(
                        "data_sync2", sha1);
            } else {
                // The full photo is written to a file in the app's files directory named by
                // dataRef.operation and passed to the provider as a file URI in data1; if the
                // write fails, the partial file is deleted before the exception propagates.
                file = new File(context.getFilesDir() + File.separator + dataRef.operation);
                FileOutputStream outputStream = context.openFileOutput(dataRef.operation, 1);
                boolean written = false;
                try {
                    outputStream.write(data);
                    outputStream.flush();
                    written = true;
                } finally {
                    if (!written) {
                        file.delete();
                    }
                    outputStream.close();
                }
                builder.withValue(
                        "data1",
                        Uri.fromFile(file).toString());
                builder.withValue(
                        "data_sync4",
                        sha1);
            }
            batchOperation.add(builder.build());
            batchOperation.execute();
            // The file is only needed while the batch runs, so it is removed once the batch has
            // executed.
            if (file != null && file.exists()) {
                file.delete();
            }
            OriginContactsSyncService.startUpdateOriginContact(context, dataRef.mRawContactId, true);
        }
    }

    public static ArrayList<RawContactDataRef> queryPendingPhotos(Context context, Account account) {
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, COLUMNS, SELECTION, new String[]{account.name, account.type}, null);
        // Stays null when the query returns no cursor, so callers get null instead of an empty
        // list in that case.
        ArrayList<RawContactDataRef> ret = null;
        if (cursor != null) {
            ret = new ArrayList<RawContactDataRef>();
            try {
                while (cursor.moveToNext()) {
                    long rawcontactid = cursor.getLong(3);
                    long dataId = cursor.getLong(0);
                    String thumbHash = cursor.getString(1);
                    // For example, a row with both data_sync1 and data_sync3 set yields two refs
                    // sharing one dataId, the thumbnail first; empty hashes are skipped even
                    // though SELECTION only checks for null.
                    if (!TextUtils.isEmpty(thumbHash)) {
                        ret.add(new RawContactDataRef(dataId, rawcontactid, thumbHash, "thumbnail"));
                    }
                    String photoHash = cursor.getString(2);
                    if (!TextUtils.isEmpty(photoHash)) {
                        ret.add(new RawContactDataRef(dataId, rawcontactid, photoHash, "photo"));
                    }
                }

            } finally {
                cursor.close();
            }
        }
        return ret;
    }
}
