package selterix.activation;

import android.content.Context;

/**
 * The activation codes left to hand on, one ';'-separated string, in the preferences file that
 * ActivationHelper keeps its flag in.
 */
class ActivationStore {
    private static final String PREFS = "activate";
    private static final String KEY_CODES = "selterix_activation_codes";

    static String getCodes(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS).getString(KEY_CODES, "");
    }

    static void saveCodes(Context context, String codes) {
        context.getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS).edit()
                .putString(KEY_CODES, codes).commit();
    }
}
