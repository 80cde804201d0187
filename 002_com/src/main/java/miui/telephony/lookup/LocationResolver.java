package miui.telephony.lookup;

import android.content.Context;

import com.android.i18n.phonenumbers.NumberParseException;
import com.android.i18n.phonenumbers.PhoneNumberUtil;
import com.android.i18n.phonenumbers.Phonenumber;
import com.android.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;

import java.util.Locale;

/**
 * Finds where a number belongs: the city of a Chinese number and the country of a foreign one,
 * from the platform's offline geocoding data.
 */
public class LocationResolver {
    private static LocationResolver sInstance;

    public static synchronized LocationResolver getInstance() {
        if (sInstance == null) {
            sInstance = new LocationResolver();
        }
        return sInstance;
    }

    /**
     * The city of the Chinese number at buffer[start, start + length) (digits after any prefix and
     * country code), or "" when it is not known or the number has no mobile or area part.
     */
    public String getChinaLocation(Context context, CharSequence buffer, int start, int length, boolean hasArea) {
        if (!hasArea || length <= 0) {
            return "";
        }
        String digits = buffer.subSequence(start, start + length).toString();
        return describe("+86" + (digits.startsWith("0") ? digits.substring(1) : digits), Locale.CHINA);
    }

    /** The country of the country code, named in the locale's language; "" when unknown. */
    public String getCountryLocation(Context context, String countryCode, CharSequence number, Locale locale) {
        if (countryCode == null || countryCode.length() == 0) {
            return "";
        }
        String region = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(Integer.parseInt(countryCode));
        if ("ZZ".equals(region) || PhoneNumberUtil.REGION_CODE_FOR_NON_GEO_ENTITY.equals(region)) {
            return "";
        }
        return new Locale("", region).getDisplayCountry(locale);
    }

    /**
     * The area code of the city of the mobile number at buffer[start, start + length); the
     * geocoding data names cities only, so this is "" unless the number holds an area code.
     */
    public String getMobileAreaCode(Context context, CharSequence buffer, int start, int length) {
        return NationalPrefixes.matchAreaCode(buffer, start, length);
    }

    private static String describe(String number, Locale locale) {
        try {
            Phonenumber.PhoneNumber parsed = PhoneNumberUtil.getInstance().parse(number, "CN");
            String description = PhoneNumberOfflineGeocoder.getInstance().getDescriptionForNumber(parsed, locale);
            return description == null ? "" : description;
        } catch (NumberParseException e) {
            return "";
        }
    }
}
