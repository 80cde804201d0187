/*
 * Holds the fixed phone_usage content URI under the miui.yellowpage authority.
 */
package miui.provider.yellowpage;

import android.net.Uri;

public interface PhoneUsage {
    public static final Uri CONTENT_URI = Uri.parse("content://miui.yellowpage/phone_usage");
}
