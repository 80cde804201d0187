/*
 * Holds only the provider_status URI under ProviderAuthorities.AUTHORITY_URI.
 */
package miui.provider;

import android.net.Uri;

public final class ProviderStatusContract {

    public static final Uri CONTENT_URI = Uri.withAppendedPath(ProviderAuthorities.AUTHORITY_URI,
            "provider_status");

    private ProviderStatusContract() {
    }
}
