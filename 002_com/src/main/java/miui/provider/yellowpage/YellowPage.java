/*
 * Holds the fixed yellow_page content URI under the miui.yellowpage authority.
 */
package miui.provider.yellowpage;

import android.net.Uri;

public interface YellowPage {
    public static final Uri CONTENT_URI = Uri.parse("content://miui.yellowpage/yellow_page");
}
