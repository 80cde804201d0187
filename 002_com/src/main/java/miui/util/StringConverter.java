/*
 * Passes the string to TextConverter's shared instance and returns its conversion.
 */
package miui.util;

public class StringConverter {
    public static String convert(String str) {
        return ixtavex.com.android.internal.util.text.TextConverter.getInstance().convert(str);
    }
}
