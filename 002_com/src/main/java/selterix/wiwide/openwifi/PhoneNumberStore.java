package selterix.wiwide.openwifi;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The phone number that free Wi-Fi portals log in with, and the other open-Wi-Fi settings, in
 * the app's "open_wifi" preferences.
 */
public class PhoneNumberStore {
    static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("open_wifi", Context.MODE_PRIVATE);
    }

    public static void savePhoneNumber(Context context, String phoneNumber) {
        getPrefs(context).edit().putString("phone_number", phoneNumber).apply();
    }

    /** The saved number, or null when none was entered. */
    public static String getPhoneNumber(Context context) {
        return getPrefs(context).getString("phone_number", null);
    }
}
