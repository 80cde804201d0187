/*
 * Holds one fixed content URI for the blacklist path, along with the BaseColumns column names.
 */
package miui.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class FirewallBlacklist implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://selterix_firewall/blacklist");
}
