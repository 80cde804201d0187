package miui.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Holds only the keyword URI of the selterix_firewall provider; BaseColumns supplies _id.
 */
public final class FirewallKeywords implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://selterix_firewall/keyword");
}
