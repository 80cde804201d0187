package com.android.contacts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.widget.TextView;

/**
 * The dialer's special codes, checked as they are typed and before a call: a secret code
 * *#*#&lt;code&gt;#*#* is broadcast to the apps that listen for it (SECRET_CODE with
 * android_secret_code://&lt;code&gt;) and is not dialed. Any other text is no special code.
 */
public class SpecialCodeChecker {
    private static final String SECRET_CODE_ACTION = "android.provider.Telephony.SECRET_CODE";

    private SpecialCodeChecker() {
    }

    /** True when the text was a special code and has been acted on. */
    public static boolean handleChars(Context context, String input, TextView textField) {
        String dialString = PhoneNumberUtils.stripSeparators(input);
        int length = dialString.length();
        if (length > 8 && dialString.startsWith("*#*#") && dialString.endsWith("#*#*")) {
            context.sendBroadcast(new Intent(SECRET_CODE_ACTION,
                    Uri.parse("android_secret_code://" + dialString.substring(4, length - 4))));
            return true;
        }
        return false;
    }
}
