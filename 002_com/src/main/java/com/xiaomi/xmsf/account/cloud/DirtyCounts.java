/*
 * Counts rows that providers mark as not yet synced: SMS plus MMS with sync_state=0, dirty raw
 * contacts of the current account, and gallery rows in two tables. Each count is one aggregate
 * query. A null cursor, an empty result or an exception while reading leaves that count at zero,
 * and a non-null cursor is closed in finally. getDirtyUnusedCount returns zero without any query.
 */
package com.xiaomi.xmsf.account.cloud;

import android.accounts.Account;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import miui.provider.RawContactsContract;

public class DirtyCounts {
    /**
     * Sums two queries that share the selection sync_state=0 and the privacy_flag=2 query
     * parameter: one against the SMS provider and one against the MMS provider. A failing side
     * adds 0. Example: 3 matching SMS and 2 MMS give 5.
     */
    public static int getDirtyMessageCount(Context context) {
        int dirtySmsCount = 0;
        int dirtyMmsCount = 0;

        Uri uri = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider")
                .buildUpon().appendQueryParameter("privacy_flag", "2").build();

        // The projection is the aggregate count(_id), so the first column of the single result row
        // is the count, not row data.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{"count(_id)"}, "sync_state=0", null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    dirtySmsCount = cursor.getInt(0);
                    Log.d("AlertSyncUtils", "getDirtyMmsCount sms count = " + dirtySmsCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        } else {
            Log.d("AlertSyncUtils", "getDirtyMmsCount sms cursor is null");
        }

        uri = Uri.parse("content://com.xiaomi.mms.providers.MmsProvider").buildUpon().appendQueryParameter("privacy_flag", "2").build();
        cursor = context.getContentResolver().query(uri,
                new String[]{"count(_id)"}, "sync_state=0", null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    dirtyMmsCount = cursor.getInt(0);
                    Log.d("AlertSyncUtils", "getDirtyMmsCount mms count = " + dirtyMmsCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        } else {
            Log.d("AlertSyncUtils", "getDirtyMmsCount mms cursor is null");
        }

        return dirtySmsCount + dirtyMmsCount;
    }

    /**
     * Returns 0 without querying when there is no account. Otherwise it counts raw contacts with
     * dirty=1 that match the account's name and type and have a null data_set.
     */
    public static int getDirtyContactCount(Context context) {
        int dirtyContactsCount = 0;

        Account account = miui.account.extra.ExtraAccountManager.getXiaomiAccount(context);
        if (account == null) {
            Log.d("AlertSyncUtils", "getDirtyContactCount no xiaomi account");
        } else {
            String[] selectionArgs = new String[]{account.name, account.type};

            // The account name and type are bound as selection arguments, not concatenated into
            // the selection string.
            Cursor cursor = context.getContentResolver().query(
                    RawContactsContract.CONTENT_URI,
                    new String[]{"_count"},
                    "dirty=1 AND account_name=? AND account_type=? AND data_set IS NULL",
                    selectionArgs, null);

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        dirtyContactsCount = cursor.getInt(0);
                        Log.d("AlertSyncUtils", "getDirtyContactCount count = " + dirtyContactsCount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            } else {
                Log.d("AlertSyncUtils", "getDirtyContactCount cursor is null");
            }
        }

        return dirtyContactsCount;
    }

    public static int getDirtyUnusedCount(Context context) {
        return 0;
    }

    /**
     * Adds the counts for the provider's cloud and shareImage paths, each from countDirtyImages.
     * Either path failing adds 0.
     */
    public static int getDirtyGalleryCount(Context context) {
        int dirtyGalleryCount = 0;
        Uri contentUri = Uri.parse("content://com.miui.gallery.cloud.provider");
        Uri cloudUri = contentUri.buildUpon().appendPath("cloud").build();
        Uri otherUri = contentUri.buildUpon().appendPath("shareImage").build();
        dirtyGalleryCount += countDirtyImages(context, cloudUri);
        dirtyGalleryCount += countDirtyImages(context, otherUri);
        return dirtyGalleryCount;
    }

    /**
     * Counts rows where both localFlag and serverType are non-zero. It returns 0 when the cursor
     * is null or empty, or when reading it throws.
     */
    private static int countDirtyImages(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{"count(_id)"}, "localFlag != 0 AND serverType != 0", null, null);
        int dirtyGalleryCount = 0;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    dirtyGalleryCount = cursor.getInt(0);
                    Log.d("AlertSyncUtils", "getDirtyImageCount count = " + dirtyGalleryCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        } else {
            Log.d("AlertSyncUtils", "getDirtyImageCount cursor is null");
        }
        return dirtyGalleryCount;
    }
}
