/*
 * Holds the group and group-summary URIs under ProviderAuthorities.AUTHORITY_URI and leaves cursor
 * wrapping to the framework's Groups entity iterator. The class cannot be instantiated.
 */
package miui.provider;

import android.content.EntityIterator;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

public final class GroupsContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.withAppendedPath(
            ProviderAuthorities.AUTHORITY_URI, "groups");

    /**
     * A sibling path of CONTENT_URI, not a child of it.
     */
    public static final Uri CONTENT_SUMMARY_URI = Uri.withAppendedPath(
            ProviderAuthorities.AUTHORITY_URI, "groups_summary");

    private GroupsContract() {}

    /**
     * Each call wraps cursor in a new entity iterator of the framework.
     */
    public static EntityIterator newEntityIterator(Cursor cursor) {
        return android.provider.ContactsContract.Groups.newEntityIterator(cursor);
    }
}
