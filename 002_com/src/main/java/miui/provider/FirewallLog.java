/*
 * Holds two content URIs of the firewall provider: one for its log path and one for its
 * logconversation path.
 */
package miui.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class FirewallLog implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://selterix_firewall" + "/log");

    public static final Uri CONVERSATION_LOG_URI = Uri.parse("content://selterix_firewall"
            + "/logconversation");
}
