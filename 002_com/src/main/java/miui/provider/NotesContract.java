/*
 * Defines the notes provider URIs. The sync variants of the note and data URIs are derived from
 * them through asSyncAdapter.
 */
package miui.provider;

import android.net.Uri;

public class NotesContract {

    public static final Uri NOTE_URI = Uri.parse("content://notes/note");
    public static final Uri NOTE_SYNC_URI = asSyncAdapter(NOTE_URI);
    public static final Uri NOTE_ATOMIC_URI = Uri.parse("content://notes/note/atomic");
    
    public static final Uri DATA_URI = Uri.parse("content://notes/data");
    public static final Uri DATA_SYNC_URI = asSyncAdapter(DATA_URI);
    
    public static final Uri DATA_MEDIA_URI = Uri.parse("content://notes/data/media");
    public static final Uri ACCOUNT_URI = Uri.parse("content://notes/account");

    public static Uri asSyncAdapter(Uri uri) {
        return uri.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build();
    }
}
