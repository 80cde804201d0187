/*
 * Holds two constant URIs under ProviderAuthorities.AUTHORITY_URI, one for display photos and one
 * for their maximum dimensions.
 */
package miui.provider;

import android.net.Uri;

public final class DisplayPhotoContract {

    public static final Uri CONTENT_URI = Uri.withAppendedPath(ProviderAuthorities.AUTHORITY_URI,
            "display_photo");

    public static final Uri CONTENT_MAX_DIMENSIONS_URI = Uri.withAppendedPath(
            ProviderAuthorities.AUTHORITY_URI, "photo_dimensions");

    /**
     * This utility class cannot be instantiated
     */
    private DisplayPhotoContract() {
    }
}
