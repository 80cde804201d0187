/*
 * Defines numeric caller-ID presentation codes and maps them to localized labels from the app's
 * resources.
 */
package miui.telephony;

import com.miui.selterix.R;

import miui.telephony.lookup.util.AppContext;

public class Presentation {
    public static int PRESENTATION_ALLOWED = 1;
    public static int PRESENTATION_RESTRICTED = 2;
    public static int PRESENTATION_UNKNOWN = 3;
    public static int PRESENTATION_PAYPHONE = 4;

    /**
     * Restricted gives the private-number string and payphone the payphone string; every other
     * code, allowed included, gives the unknown string.
     */
    public static String getPresentationLabel(int presentation) {
        if (presentation == PRESENTATION_RESTRICTED) {
            return AppContext.getContext().getResources().getString(R.string.private_num);
        }
        if (presentation == PRESENTATION_PAYPHONE) {
            return AppContext.getContext().getResources().getString(R.string.payphone);
        }
        return AppContext.getContext().getResources().getString(R.string.unknown);
    }
}
