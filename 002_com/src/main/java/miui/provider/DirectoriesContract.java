/*
 * Holds the content URI for directory rows under the shared provider authority; it cannot be
 * instantiated.
 */
package miui.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class DirectoriesContract implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(ProviderAuthorities.AUTHORITY_URI, "directories");

    private DirectoriesContract() {
    }
}
