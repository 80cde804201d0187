/*
 * showToast takes a context and a message, but its body is empty, so a call does nothing.
 */
package miui.mihome.resourcebrowser.util;

import android.content.Context;

public class ToastUtils {
    public static void showToast(final Context context, final String s) {
    }
}
