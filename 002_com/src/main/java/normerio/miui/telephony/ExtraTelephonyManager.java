package normerio.miui.telephony;

import android.content.Context;
import android.text.TextUtils;

import miui.telephony.TelephonyIdHelper;

import normerio.miui.telephony.exception.IllegalDeviceException;

/**
 * The device and SIM identities that the account code sends, as miui.telephony.TelephonyIdHelper
 * reads them; the blocking forms wait for a SIM that has not loaded its IMSI yet.
 */
public class ExtraTelephonyManager {
    private ExtraTelephonyManager() {
    }

    public static String blockingGetDeviceId(Context context) throws IllegalDeviceException {
        try {
            return TelephonyIdHelper.getDeviceId(context);
        } catch (miui.telephony.exception.IllegalDeviceException e) {
            throw new IllegalDeviceException(e.getMessage());
        }
    }

    public static String blockingGetSimId(Context context) throws IllegalDeviceException {
        String simId = TelephonyIdHelper.getSimId(context);
        if (TextUtils.isEmpty(simId)) {
            throw new IllegalDeviceException("sim id is empty");
        }
        return simId;
    }

    /** The IMSI, or null without a SIM. */
    public static String getSimId(Context context) {
        return TelephonyIdHelper.getSimId(context);
    }
}
