package com.miui.weather.util;

import java.util.Locale;

/**
 * The language of the device's default locale, as a code: 1 Simplified Chinese, 2 Traditional
 * Chinese (Taiwan, Hong Kong, Macau or the Hant script), 0 any other.
 */
public class LanguageUtils {
    public static int getLanguage() {
        Locale locale = Locale.getDefault();
        if (!"zh".equals(locale.getLanguage())) {
            return 0;
        }
        String country = locale.getCountry();
        if ("Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
            return 2;
        }
        return 1;
    }
}
