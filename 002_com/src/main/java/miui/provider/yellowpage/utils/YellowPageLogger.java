/*
 * Writes debug and error lines to the Android log under the tag YellowPage, formatted as
 * phone:message.
 */
package miui.provider.yellowpage.utils;

import android.util.Log;

public class YellowPageLogger {
    public static void debug(String phone, String message) {
        Log.d("YellowPage", phone+":"+message);
    }

    public static void error(String phone, String message) {
        Log.e("YellowPage", phone+":"+message);
    }
}
