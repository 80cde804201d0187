/*
 * Holds the profile URIs: a base profile path under ProviderAuthorities.AUTHORITY_URI and two
 * children of it, one for the vCard form and one for the profile's raw contacts.
 */
package miui.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ProfileContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.withAppendedPath(ProviderAuthorities.AUTHORITY_URI,
            "profile");

    public static final Uri CONTENT_VCARD_URI = Uri.withAppendedPath(CONTENT_URI, "as_vcard");

    public static final Uri CONTENT_RAW_CONTACTS_URI = Uri.withAppendedPath(CONTENT_URI,
            "raw_contacts");

    /**
     * This utility class cannot be instantiated
     */
    private ProfileContract() {
    }
}
