/*
 * Queries the raw contacts, call log and SMS inbox providers for the row with _id 1, then closes
 * each cursor. Running a query makes each provider start ahead of later use.
 */
package selterix.guide;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

final class ImportProviderWarmer implements Runnable {
    final Context context;

    ImportProviderWarmer(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        closeCursor(this.context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, new String[]{"_id"}, "_id=1", null, null));
        closeCursor(this.context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{"_id"}, "_id=1", null, null));
        closeCursor(this.context.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[]{"_id"}, "_id=1", null, null));
    }

    /**
     * query can return null, and a null cursor is skipped.
     */
    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
