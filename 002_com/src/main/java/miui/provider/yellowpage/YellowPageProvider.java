/*
 * Holds the fixed provider content URI under the miui.yellowpage authority.
 */
package miui.provider.yellowpage;

import android.net.Uri;

public interface YellowPageProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://miui.yellowpage/provider");
}
