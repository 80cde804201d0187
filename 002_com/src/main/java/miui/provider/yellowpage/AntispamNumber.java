/*
 * Holds the antispam_number content URI and its phone lookup URI under miui.yellowpage, along with
 * the BaseColumns column names.
 */
package miui.provider.yellowpage;

import android.net.Uri;
import android.provider.BaseColumns;

public interface AntispamNumber extends BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://miui.yellowpage/antispam_number");
    public static final Uri PHONE_LOOKUP_URI = Uri.parse("content://miui.yellowpage/antispam_number_phone_lookup");
}
