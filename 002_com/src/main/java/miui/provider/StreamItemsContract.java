/*
 * Holds the stream item URIs under ProviderAuthorities.AUTHORITY_URI: a base path, a photo child
 * of it, and a separate stream_items_limit path.
 */
package miui.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class StreamItemsContract implements BaseColumns {

    public static final Uri CONTENT_URI =
            Uri.withAppendedPath(ProviderAuthorities.AUTHORITY_URI, "stream_items");

    public static final Uri CONTENT_PHOTO_URI = Uri.withAppendedPath(CONTENT_URI, "photo");

    public static final Uri CONTENT_LIMIT_URI =
            Uri.withAppendedPath(ProviderAuthorities.AUTHORITY_URI, "stream_items_limit");

    private StreamItemsContract() {
    }
}
