/*
 * Holds the fixed cache content URI under the miui.yellowpage authority.
 */
package miui.provider.yellowpage;

import android.net.Uri;

public interface YellowPageCache {
    public static final Uri CONTENT_URI = Uri.parse("content://miui.yellowpage/cache");
}
