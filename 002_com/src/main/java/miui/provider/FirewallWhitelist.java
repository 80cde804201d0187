package miui.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Holds only the whitelist URI of the selterix_firewall provider.
 */
public final class FirewallWhitelist implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://selterix_firewall/whitelist");
}
