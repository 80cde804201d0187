/*
 * Defines raw contact entity URIs in two places, under the provider authority URI and under the
 * profile contract URI; the private constructor blocks instances.
 */
package miui.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class RawContactEntities implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(ProviderAuthorities.AUTHORITY_URI, "raw_contact_entities");
    public static final Uri PROFILE_CONTENT_URI = Uri.withAppendedPath(ProfileContract.CONTENT_URI, "raw_contact_entities");

    private RawContactEntities() {
    }
}
