/*
 * Holds the content URI for sync state rows, with the standard sync state columns; it cannot be
 * instantiated.
 */
package miui.provider;

import android.net.Uri;
import android.provider.SyncStateContract;

public final class SyncState implements SyncStateContract.Columns {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(ProviderAuthorities.AUTHORITY_URI, "syncstate");

    private SyncState() {
    }
}
