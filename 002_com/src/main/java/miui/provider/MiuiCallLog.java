/*
 * Holds one constant, the root URI of the miui_call_log content authority.
 */
package miui.provider;

import android.net.Uri;

public class MiuiCallLog {

    public static final Uri CONTENT_URI = Uri.parse("content://miui_call_log");
}
