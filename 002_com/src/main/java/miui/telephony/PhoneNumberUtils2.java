package miui.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The phone number helpers of normerio.miui.telephony.PhoneNumberUtils (the same helpers under the
 * name that this package's callers use), with what the dialer adds to them: the location of a
 * number (also looked up off the calling thread), formatting for the phone's country and
 * emergency numbers.
 */
public class PhoneNumberUtils2 extends normerio.miui.telephony.PhoneNumberUtils {
    private static final String[] EMERGENCY_NUMBERS = {"112", "911", "000", "08", "110", "118", "119", "999"};

    /** The place (city or region) that the number belongs to, or an empty text. */
    public static String getLocation(Context context, String number) {
        return PhoneNumberFormatter.getLocation(context, number);
    }

    /**
     * Looks the location of the number up on a worker thread and hands it, with the four
     * arguments, to the callback; does nothing when the lookup is turned off.
     */
    public static void queryLocationAsync(int token, Object arg1, Object arg2, Object arg3, Object arg4,
            LocationCallback callback, Context context, String number, boolean enabled) {
        if (enabled) {
            LocationQueryHandler.getInstance().startLookup(token, arg1, arg2, arg3, arg4, callback, context, number);
        }
    }

    /** Drops the location lookups under this token that have not started yet. */
    public static void cancelLocationQuery(int token) {
        LocationQueryHandler.getInstance().cancelOperation(token);
    }

    /** The number formatted the way numbers of the phone's country are written. */
    public static String formatNumber(Context context, String number) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryIso = telephony == null ? null : telephony.getSimCountryIso();
        if (TextUtils.isEmpty(countryIso)) {
            countryIso = Locale.getDefault().getCountry();
        }
        String formatted = formatNumber(number, countryIso.toUpperCase(Locale.US));
        return formatted == null ? number : formatted;
    }

    /** The IP dialing prefix of the operator of the SIM, or an empty text when it has none. */
    public static String getDefaultIpPrefix(Context context) {
        return getDefaultIpBySim(context);
    }

    public static String getDefaultAutoIpPrefix(Context context) {
        return getDefaultIpPrefix(context);
    }

    /**
     * Whether the number is an emergency number: the whole number when exactMatch is set,
     * else its start.
     */
    public static boolean isEmergencyNumber(String number, boolean exactMatch) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        String digits = extractNetworkPortion(number);
        for (String emergency : EMERGENCY_NUMBERS) {
            if (exactMatch ? digits.equals(emergency) : digits.startsWith(emergency)) {
                return true;
            }
        }
        return false;
    }

    /** The number for a log, masked as maskPhoneNumber masks it. */
    public static String toLogString(String number, int keep) {
        return maskPhoneNumber(number, keep);
    }
}
