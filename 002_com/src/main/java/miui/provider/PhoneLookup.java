/*
 * Holds the phone lookup filter URI that CallFilter queries with an encoded number appended.
 */
package miui.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PhoneLookup implements BaseColumns {
    public static final Uri CONTENT_FILTER_URI = Uri.withAppendedPath(ProviderAuthorities.AUTHORITY_URI, "phone_lookup");

    private PhoneLookup() {
    }
}
