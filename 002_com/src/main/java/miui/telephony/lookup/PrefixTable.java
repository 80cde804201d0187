package miui.telephony.lookup;

/**
 * The special prefixes that Chinese operators put before a number, such as the IP dialing prefixes:
 * a number that starts with one of them is dialed through that service.
 */
public class PrefixTable {
    private static final String[] PREFIXES = {
        "17951", "17911", "17901", "17909", "17908", "12593", "10193", "11808", "96688", "12520",
    };

    /** The special prefix at buffer[start, start + length), or "" when the number has none. */
    public static String matchPrefix(CharSequence buffer, int start, int length) {
        for (String prefix : PREFIXES) {
            if (length > prefix.length()
                    && buffer.subSequence(start, start + prefix.length()).toString().equals(prefix)) {
                return prefix;
            }
        }
        return "";
    }

    public static boolean isSpecialPrefix(String prefix) {
        return prefix != null && prefix.length() > 0;
    }
}
