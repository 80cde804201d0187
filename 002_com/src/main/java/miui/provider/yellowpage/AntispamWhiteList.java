/*
 * Holds the fixed antispam_white_list content URI under the miui.yellowpage authority.
 */
package miui.provider.yellowpage;

import android.net.Uri;

public interface AntispamWhiteList {
    public static final Uri WHITE_LIST_URI = Uri.parse("content://miui.yellowpage/antispam_white_list");
}
