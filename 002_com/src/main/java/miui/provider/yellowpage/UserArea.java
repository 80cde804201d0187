/*
 * Holds the fixed user_area content URI under the miui.yellowpage authority.
 */
package miui.provider.yellowpage;

import android.net.Uri;

public interface UserArea {
    public static final Uri CONTENT_URI = Uri.parse("content://miui.yellowpage/user_area");
}
