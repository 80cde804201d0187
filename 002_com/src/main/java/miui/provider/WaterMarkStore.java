/*
 * Reads and writes a water mark blob for each account and data type in
 * AccountSyncStateContract.CONTENT_URI. Rows are matched by account name, account type and a
 * number column that holds the data type.
 */
package miui.provider;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.RemoteException;

public class WaterMarkStore {
    private static final String[] PROJECTION_COLUMNS = new String[] {
        "_id",
        "water_mark",
    };

    /**
     * Returns the water_mark blob of the first matching row, or null when no row matches. A null
     * cursor is reported as a RemoteException.
     */
    public static byte[] getWaterMark(Context context, Account account, String dataType) throws RemoteException {
        ContentResolver resolver = context.getContentResolver();
        byte[] waterMark = null;
        Cursor cr = null;
        cr = resolver.query(AccountSyncStateContract.CONTENT_URI, PROJECTION_COLUMNS,
                "account_name=? AND account_type=? AND number=?",
                new String[] { account.name, account.type, dataType }, null);
        if (cr == null) {
            throw new RemoteException();
        }

        try {
            if (cr.moveToFirst()) {
                // Index 1 is water_mark in PROJECTION_COLUMNS.
                waterMark = cr.getBlob(1);
            }
        } finally {
            cr.close();
        }
        return waterMark;
    }

    /**
     * Inserts a row with the four values without reading existing rows first, and ignores the URI
     * that insert returns.
     */
    public static void setWaterMark(Context context, Account account, String dataType, byte[] waterMark) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("account_name", account.name);
        values.put("account_type", account.type);
        values.put("number", dataType);
        values.put("water_mark", waterMark);
        resolver.insert(AccountSyncStateContract.CONTENT_URI, values);
    }
}
