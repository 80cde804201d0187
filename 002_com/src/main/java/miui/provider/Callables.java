/*
 * Defines the callables content URI under DataContract's base URI, and a filter URI appended
 * beneath it.
 */
package miui.provider;

import android.net.Uri;

public final class Callables implements TypeLabelColumns {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(DataContract.CONTENT_URI, "callables");
    public static final Uri CONTENT_FILTER_URI = Uri.withAppendedPath(CONTENT_URI, "filter");
}
