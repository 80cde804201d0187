package miui.telephony;

import android.telephony.TelephonyManager;

/** Reads the identities of the SIM that the telephony requests ask for. */
final class ContactQueryHandler {
    private ContactQueryHandler() {
    }

    /** The IMSI of the SIM, or null when there is none. */
    static String getImsi(TelephonyManager telephonyManager) {
        return telephonyManager.getSubscriberId();
    }
}
