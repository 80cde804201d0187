/*
 * Holds the raw contacts URI and resolves a raw contact to its contact lookup URI by querying the
 * raw contact's data rows. It also wraps cursors in the framework's RawContacts entity iterator.
 */
package miui.provider;

import android.content.ContentResolver;
import android.content.EntityIterator;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

public final class RawContactsContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.withAppendedPath(
            ProviderAuthorities.AUTHORITY_URI, "raw_contacts");

    private RawContactsContract() {}

    /**
     * Queries rawContactUri/data for contact_id and lookup, and builds the lookup URI from the
     * first row only. Returns null when the query gives no cursor or no rows.
     */
    public static Uri getContactLookupUri(ContentResolver resolver, Uri rawContactUri) {
        Uri dataContentUri = Uri.withAppendedPath(rawContactUri, "data");
        Cursor cursor = resolver.query(dataContentUri, new String[] {
                "contact_id",
                "lookup"
        }, null, null, null);
        Uri lookupUri = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                long contactId = cursor.getLong(0);
                String lookupKey = cursor.getString(1);
                lookupUri = ContactsUris.getLookupUri(contactId, lookupKey);
            }
        } finally {
            // The cursor is closed in finally even if reading a column throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return lookupUri;
    }

    public static EntityIterator newEntityIterator(Cursor cursor) {
        return android.provider.ContactsContract.RawContacts.newEntityIterator(cursor);
    }
}
