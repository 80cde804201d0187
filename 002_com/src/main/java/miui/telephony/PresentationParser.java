/*
 * Turns a caller-ID string into a presentation code.
 */
package miui.telephony;

import android.text.TextUtils;

public class PresentationParser {
    /**
     * Null, empty or "-1" map to unknown, "-2" to restricted and "-3" to payphone; any other
     * string, such as a real number, maps to allowed.
     */
    public static int parse(CharSequence charSequence) {
        int presentation;
        if (TextUtils.isEmpty(charSequence) || TextUtils.equals(charSequence, "-1")) {
            presentation = Presentation.PRESENTATION_UNKNOWN;
        } else if (TextUtils.equals(charSequence, "-2")) {
            presentation = Presentation.PRESENTATION_RESTRICTED;
        } else if (TextUtils.equals(charSequence, "-3")) {
            presentation = Presentation.PRESENTATION_PAYPHONE;
        } else {
            presentation = Presentation.PRESENTATION_ALLOWED;
        }
        return presentation;
    }
}
