/*
 * Defines the contacts content URIs under the shared provider authority. Its helpers turn a
 * contact row URI into either a lookup URI or a plain contact URI. Both resolver-based helpers
 * read only the first row of their query, close the cursor, and return null when there is no
 * cursor or no row.
 */
package miui.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

public class ContactsUris implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.withAppendedPath(ProviderAuthorities.AUTHORITY_URI, "contacts");

    public static final Uri CONTENT_LOOKUP_URI = Uri.withAppendedPath(CONTENT_URI, "lookup");

    public static final Uri CONTENT_VCARD_URI = Uri.withAppendedPath(CONTENT_URI, "as_vcard");

    public static final Uri CONTENT_MULTI_VCARD_URI = Uri.withAppendedPath(CONTENT_URI, "as_multi_vcard");

    public static final Uri CONTENT_FILTER_URI = Uri.withAppendedPath(CONTENT_URI, "filter");

    public static final Uri CONTENT_STREQUENT_URI = Uri.withAppendedPath(CONTENT_URI, "strequent");

    public static final Uri CONTENT_FREQUENT_URI = Uri.withAppendedPath(CONTENT_URI, "frequent");

    public static final Uri CONTENT_STREQUENT_FILTER_URI = Uri.withAppendedPath(CONTENT_STREQUENT_URI, "filter");

    public static final Uri CONTENT_GROUP_URI = Uri.withAppendedPath(CONTENT_URI, "group");

    private ContactsUris() {
    }
    
    /**
     * Reads the lookup key and the id from the first row and builds the lookup URI from them.
     */
    public static Uri getLookupUri(ContentResolver resolver, Uri contactUri) {
        Cursor c = resolver.query(contactUri, new String[] {
                "lookup", BaseColumns._ID
        }, null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    String lookupKey = c.getString(0);
                    long contactId = c.getLong(1);
                    return getLookupUri(contactId, lookupKey);
                }
            } finally {
                c.close();
            }
        }
        return null;
    }
    
    public static Uri getLookupUri(long contactId, String lookupKey) {
        // Appends the key and then the id; for example, key abc and id 7 give
        // CONTENT_LOOKUP_URI/abc/7.
        return ContentUris.withAppendedId(Uri.withAppendedPath(CONTENT_LOOKUP_URI, lookupKey),
                contactId);
    }
    
    /**
     * given any URI related to a contact, return the URI that points to the contact entity
     * 
     * @return the uri, from {@link #CONTENT_URI} 
     */
    public static Uri lookupContact(ContentResolver resolver, Uri uri) {
        Uri contactUri = null;
        // A null URI skips the query and returns null.
        if (uri != null){
            Cursor c = resolver.query(uri, new String[] {BaseColumns._ID}, null, null, null);
            if (c != null) {
                try {
                    if(c.moveToFirst()){
                        long id = c.getLong(0);
                        // Column 0 holds the requested _ID, so only the id carries over; for
                        // example, id 12 gives CONTENT_URI/12 whatever path the input used.
                        contactUri = ContentUris.withAppendedId(CONTENT_URI, id);
                    }
                } finally {
                    c.close();
                }
            }
        }
        return contactUri;
    }
}
