/*
 * Holds three URIs under ProviderAuthorities.AUTHORITY_URI: the T9 search path, a path for
 * rebuilding the T9 index, and a path for building the yellowpage T9 index.
 */
package miui.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class SearchT9Contract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.withAppendedPath(ProviderAuthorities.AUTHORITY_URI,
            "search_t9");

    public static final Uri REBUILD_T9_INDEX_URI = Uri.withAppendedPath(
            ProviderAuthorities.AUTHORITY_URI, "rebuild_t9_index");

    public static final Uri BUILD_YELLOWPAGE_T9_INDEX_URI = Uri.withAppendedPath(ProviderAuthorities.AUTHORITY_URI, "build_yellowpage_t9_index");
}
