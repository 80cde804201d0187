package normerio.miui.telephony.phonenumber;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;
import android.util.Log;

import com.android.i18n.phonenumbers.NumberParseException;
import com.android.i18n.phonenumbers.PhoneNumberUtil;
import com.android.i18n.phonenumbers.Phonenumber;
import com.android.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * The Chinese phone-number location table: copies the bundled table out of the assets and finds
 * the area code of a city (the code whose numbers the platform's geocoding data places there).
 */
public class ChineseTelocation {
    private static final String TAG = "ChineseTelocation";
    /** The bundled location table, copied to the app's files on the first start. */
    static final String TELOCATION_FILE = "telocation.td";
    /** Any subscriber number: only the area code decides the place. */
    private static final String SAMPLE_NUMBER = "12345678";

    private static ChineseTelocation sInstance;

    public static synchronized ChineseTelocation getInstance() {
        if (sInstance == null) {
            sInstance = new ChineseTelocation();
        }
        return sInstance;
    }

    /** Copies the bundled table to the app's files unless it is there; no bundled table, no copy. */
    public static void copyTelocation(Context context) {
        File target = new File(context.getFilesDir(), TELOCATION_FILE);
        if (target.exists()) {
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(TELOCATION_FILE);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.i(TAG, "copyTelocation: " + e);
            target.delete();
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                // nothing more to do
            }
        }
    }

    /**
     * The area code (with its trunk '0') of the address's city, or null when no Chinese area code
     * is placed there. Area codes are "10", "2x" and three digits from "310" on.
     */
    public String getAreaCode(Context context, Address city) {
        String locality = city == null ? null : city.getLocality();
        if (TextUtils.isEmpty(locality)) {
            return null;
        }
        Locale locale = city.getLocale() != null ? city.getLocale() : Locale.getDefault();
        for (int code = 10; code < 1000; code++) {
            if (code > 29 && code < 310) {
                continue;
            }
            if (matches(describe(code + SAMPLE_NUMBER, locale), locality)) {
                return "0" + code;
            }
        }
        return null;
    }

    private static boolean matches(String place, String locality) {
        return !TextUtils.isEmpty(place) && (place.contains(locality) || locality.contains(place));
    }

    private static String describe(String national, Locale locale) {
        try {
            Phonenumber.PhoneNumber number = PhoneNumberUtil.getInstance().parse(national, "CN");
            return PhoneNumberOfflineGeocoder.getInstance().getDescriptionForNumber(number, locale);
        } catch (NumberParseException e) {
            return null;
        }
    }
}
