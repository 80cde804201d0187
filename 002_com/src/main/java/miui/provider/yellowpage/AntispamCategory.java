/*
 * Holds the fixed antispam_category content URI under the miui.yellowpage authority.
 */
package miui.provider.yellowpage;

import android.net.Uri;

public interface AntispamCategory {
    public static final Uri CONTENT_URI = Uri.parse("content://miui.yellowpage/antispam_category");
}
