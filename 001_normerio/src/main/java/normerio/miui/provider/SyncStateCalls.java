/*
 * Stores and reads a byte blob per account and number through the sync-state content URI: get
 * returns the first matching row's water_mark bytes, and set inserts a row with those bytes.
 */
package normerio.miui.provider;

import android.accounts.Account;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.ContactsContract;

public class SyncStateCalls {
	private final static String[] PROJECTION = new String[] { ContactsContract.RawContacts._ID,
			"water_mark" };
	private final static int ID_COLUMN_INDEX = 0;
	/**
	 * Index 1 matches water_mark's place in PROJECTION, after _ID.
	 */
	private final static int WATER_MARK_COLUMN_INDEX = ID_COLUMN_INDEX + 1;
	private final static String SELECTION = "account_name=? AND account_type=? AND number=?";

	public static byte[] get(Context context, Account accountName, String number) throws RemoteException {
		Cursor cursor = context.getContentResolver().query(ExtraContacts.AccountSyncState.CONTENT_URI, PROJECTION,
				SELECTION, new String[] { accountName.name, accountName.type, number }, null);
		// A null cursor is thrown as RemoteException, so callers can tell provider failure from
		// the null that means no row.
		if (cursor == null) {
			throw new RemoteException();
		}
		try {
			if (cursor.moveToFirst()) {
				return cursor.getBlob(WATER_MARK_COLUMN_INDEX);

			}
			// No matching row yields null.
			return null;
		} finally {
			// Runs on both return paths.
			cursor.close();
		}

	}

	public static void set(Context context, Account accountName, String number, byte[] data) {
		ContentValues values = new ContentValues();
		values.put("account_name", accountName.name);
		values.put("account_type", accountName.type);
		values.put("number", number);
		values.put("water_mark", data);
		// Calls insert, never update.
		context.getContentResolver().insert(ExtraContacts.AccountSyncState.CONTENT_URI, values);
	}

}
