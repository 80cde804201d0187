package miui.provider;

import android.net.Uri;

/** The authority of the contacts provider, under which every contract of this package builds its URIs. */
public final class ProviderAuthorities {
    public static final String AUTHORITY = "com.android.contacts";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    private ProviderAuthorities() {
    }
}
