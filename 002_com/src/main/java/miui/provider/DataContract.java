/*
 * Holds the content URI for contact data rows under the shared authority.
 */
package miui.provider;

import android.net.Uri;

public final class DataContract implements TypeLabelColumns {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(ProviderAuthorities.AUTHORITY_URI, "data");

    private DataContract() {
    }
}
