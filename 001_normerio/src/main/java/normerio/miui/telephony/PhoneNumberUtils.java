package normerio.miui.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * The framework's phone number helpers, plus the parts that read Chinese numbers: the dialling
 * prefix (IP call or SMS service prefixes), the country code, the area code of fixed lines, and
 * masking a number for the logs.
 */
public class PhoneNumberUtils extends android.telephony.PhoneNumberUtils {
    private static final String CHINA_COUNTRY_CODE = "86";

    /** Prefixes that route a call through an IP carrier, put before the number dialled. */
    private static final String[] IP_PREFIXES = {"17951", "17911", "17909", "17908", "12593", "10193", "11808", "96688"};

    /** Prefixes of SMS service numbers, put before the number of a subscriber. */
    private static final String[] SMS_PREFIXES = {"10658", "10657", "10655", "1065", "106"};

    /**
     * The number with all but its first and last keep digits hidden, for logs: mask 1 keeps one
     * digit each side, so 13800138000 becomes 1*********0.
     */
    public static String maskPhoneNumber(String number, int keep) {
        if (number == null || number.length() <= keep * 2) {
            return number;
        }
        StringBuilder sb = new StringBuilder(number.length());
        sb.append(number, 0, keep);
        for (int i = keep; i < number.length() - keep; i++) {
            sb.append('*');
        }
        sb.append(number, number.length() - keep, number.length());
        return sb.toString();
    }

    /** The number without its dashes and blanks. */
    public static String removeDashesAndBlanks(String number) {
        if (number == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(number.length());
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (c != '-' && c != ' ') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The place that the number belongs to, or an empty string when it is not known. */
    public static String parseTelocationString(Context context, CharSequence number) {
        return PhoneNumber.getLocation(context, number);
    }

    /** The number as the framework formats it for the country, or the raw one when it can't. */
    public static String miuiFormatNumber(String number, String normalizedNumber, String defaultCountryIso) {
        if (TextUtils.isEmpty(number)) {
            return number;
        }
        String formatted = formatNumber(number, normalizedNumber, defaultCountryIso);
        return formatted != null ? formatted : number;
    }

    /**
     * The usual IP prefix of the SIM's operator: 17951 for China Mobile, 17911 for China Unicom,
     * 17909 for China Telecom, else none.
     */
    public static String getDefaultIpBySim(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm != null ? tm.getSimOperator() : null;
        if (operator == null) {
            return "";
        }
        if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
            return "17951";
        }
        if (operator.equals("46001") || operator.equals("46006")) {
            return "17911";
        }
        if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
            return "17909";
        }
        return "";
    }

    /**
     * A number taken apart: prefix, country code, area code and the rest. parse() takes one from
     * a small pool; recycle() hands it back.
     */
    public static class PhoneNumber {
        private static final int POOL_SIZE = 8;
        private static final ArrayList<PhoneNumber> sPool = new ArrayList<PhoneNumber>();

        private String mOriginal;
        private String mPrefix;
        private String mCountryCode;
        private String mDefaultCountryCode = CHINA_COUNTRY_CODE;
        private String mAreaCode;
        private String mNumber;
        private boolean mSmsPrefix;

        private PhoneNumber() {
        }

        public static PhoneNumber parse(CharSequence number) {
            PhoneNumber pn;
            synchronized (sPool) {
                pn = sPool.isEmpty() ? new PhoneNumber() : sPool.remove(sPool.size() - 1);
            }
            pn.set(number == null ? "" : number.toString());
            return pn;
        }

        public void recycle() {
            mOriginal = null;
            mDefaultCountryCode = CHINA_COUNTRY_CODE;
            synchronized (sPool) {
                if (sPool.size() < POOL_SIZE && !sPool.contains(this)) {
                    sPool.add(this);
                }
            }
        }

        /** The country that a number without a country code is taken to be in. */
        public void setDefaultCountryCode(String countryCode) {
            mDefaultCountryCode = countryCode;
            if (mOriginal != null) {
                set(mOriginal);
            }
        }

        private void set(String original) {
            mOriginal = original;
            String digits = stripSeparators(original);
            if (digits == null) {
                digits = "";
            }
            mPrefix = "";
            mSmsPrefix = false;
            for (String p : IP_PREFIXES) {
                if (digits.startsWith(p) && digits.length() > p.length() + 6) {
                    mPrefix = p;
                    break;
                }
            }
            if (mPrefix.length() == 0) {
                for (String p : SMS_PREFIXES) {
                    if (digits.startsWith(p) && digits.length() > p.length() + 7) {
                        mPrefix = p;
                        mSmsPrefix = true;
                        break;
                    }
                }
            }
            digits = digits.substring(mPrefix.length());
            mCountryCode = "";
            if (digits.startsWith("+")) {
                mCountryCode = countryCodeOf(digits.substring(1));
                digits = digits.substring(1 + mCountryCode.length());
            } else if (digits.startsWith("00") && digits.length() > 2) {
                mCountryCode = countryCodeOf(digits.substring(2));
                digits = digits.substring(2 + mCountryCode.length());
            }
            mAreaCode = "";
            if (isChineseNumber()) {
                if (mCountryCode.length() > 0 && !digits.startsWith("0") && !digits.startsWith("1")
                        && digits.length() >= 9) {
                    digits = "0" + digits;
                }
                if (digits.startsWith("0") && digits.length() >= 10) {
                    mAreaCode = digits.startsWith("01") || digits.startsWith("02")
                            ? digits.substring(0, 3) : digits.substring(0, 4);
                }
            }
            mNumber = digits.substring(mAreaCode.length());
        }

        /** China's code is 86; other codes are taken as their first one to three digits. */
        private static String countryCodeOf(String digits) {
            if (digits.startsWith(CHINA_COUNTRY_CODE)) {
                return CHINA_COUNTRY_CODE;
            }
            int len = digits.startsWith("1") || digits.startsWith("7") ? 1 : Math.min(2, digits.length());
            return digits.substring(0, len);
        }

        public boolean isChineseNumber() {
            String cc = mCountryCode.length() > 0 ? mCountryCode : mDefaultCountryCode;
            return CHINA_COUNTRY_CODE.equals(cc);
        }

        /** An eleven-digit Chinese mobile number, 13x to 19x. */
        public boolean isNormalMobileNumber() {
            return isChineseNumber() && mAreaCode.length() == 0 && mNumber.length() == 11
                    && mNumber.charAt(0) == '1' && mNumber.charAt(1) >= '3' && mNumber.charAt(1) <= '9';
        }

        /** A short service number: 110, 10086, 95555, 400 and 800 numbers. */
        public boolean isServiceNumber() {
            if (!isChineseNumber() || mAreaCode.length() > 0) {
                return false;
            }
            int len = mNumber.length();
            return (len >= 3 && len <= 5 && mNumber.charAt(0) == '1')
                    || (len == 5 && mNumber.startsWith("9"))
                    || (len == 10 && (mNumber.startsWith("400") || mNumber.startsWith("800")));
        }

        public boolean isSmsPrefix() {
            return mSmsPrefix;
        }

        public String getPrefix() {
            return mPrefix;
        }

        public String getAreaCode() {
            return mAreaCode;
        }

        /**
         * The number without its prefix; with withCountryCode, a number with a country code keeps
         * it as +cc and an area code drops its leading 0.
         */
        public String getNumberWithoutPrefix(boolean withCountryCode) {
            if (withCountryCode && mCountryCode.length() > 0) {
                String area = mAreaCode.startsWith("0") ? mAreaCode.substring(1) : mAreaCode;
                return "+" + mCountryCode + area + mNumber;
            }
            return mAreaCode + mNumber;
        }

        public String getNormalizedNumber(boolean withCountryCode, boolean withPrefix) {
            String number = getNumberWithoutPrefix(withCountryCode);
            return withPrefix ? mPrefix + number : number;
        }

        public String getLocation(Context context) {
            return miui.telephony.PhoneNumberFormatter.getLocation(context, mOriginal);
        }

        public String getLocationAreaCode(Context context) {
            return mAreaCode;
        }

        public static String getLocation(Context context, CharSequence number) {
            PhoneNumber pn = parse(number);
            String location = pn.getLocation(context);
            pn.recycle();
            return location;
        }

        public static String getLocationAreaCode(Context context, String number) {
            PhoneNumber pn = parse(number);
            String area = pn.getLocationAreaCode(context);
            pn.recycle();
            return area;
        }
    }
}
