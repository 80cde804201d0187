/*
 * Holds the content URI for settings rows under the shared provider authority.
 */
package miui.provider;

import android.net.Uri;

public final class SettingsContract {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(ProviderAuthorities.AUTHORITY_URI, "settings");

    private SettingsContract() {
    }
}
