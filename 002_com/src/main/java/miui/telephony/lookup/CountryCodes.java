package miui.telephony.lookup;

import com.android.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

/** Country calling codes, read from the platform's phone number metadata. */
public class CountryCodes {
    /** The prefix dialed before a country code from this country. */
    public static String getInternationalPrefix() {
        return "00";
    }

    /** The country calling code (one to three digits) at buffer[start, start + length), or "". */
    public static String matchCountryCode(CharSequence buffer, int start, int length) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        for (int digits = 1; digits <= 3 && digits < length; digits++) {
            String code = buffer.subSequence(start, start + digits).toString();
            if (code.charAt(0) != '0' && !"ZZ".equals(util.getRegionCodeForCountryCode(Integer.parseInt(code)))) {
                return code;
            }
        }
        return "";
    }

    /** Whether the phone is set to mainland China. */
    public static boolean isChinaRegion() {
        return "CN".equals(Locale.getDefault().getCountry());
    }
}
