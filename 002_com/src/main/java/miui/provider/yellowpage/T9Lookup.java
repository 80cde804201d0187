/*
 * Holds the fixed t9_lookup content URI under the miui.yellowpage authority.
 */
package miui.provider.yellowpage;

import android.net.Uri;

public interface T9Lookup {
    public static final Uri CONTENT_URI = Uri.parse("content://miui.yellowpage/t9_lookup");
}
