package miui.telephony.lookup;

/**
 * Chinese area codes (without the trunk '0'): "10" and "2x" have two digits, those that start
 * with 3 to 9 have three.
 */
public class NationalPrefixes {
    /** The area code at buffer[start, start + length), or "" when the digits hold none. */
    public static String matchAreaCode(CharSequence buffer, int start, int length) {
        if (length < 3) {
            return "";
        }
        char first = buffer.charAt(start);
        char second = buffer.charAt(start + 1);
        if ((first == '1' && second == '0') || first == '2') {
            return buffer.subSequence(start, start + 2).toString();
        }
        if (first >= '3' && first <= '9' && length > 3) {
            return buffer.subSequence(start, start + 3).toString();
        }
        return "";
    }
}
