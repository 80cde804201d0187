/*
 * Static lookup tables, a 15-minute interval and a mutable mode flag are shared across the app.
 * One helper decides from the device locale and a saved preference whether a China-specific
 * feature is on.
 */
package com.miui.weather;

import android.content.Context;

import com.miui.weather.data.WeatherPrefs;
import com.miui.weather.data.WeatherUtils;

public class WeatherSettings {

    /**
     * This array and WEATHER_PORTRAIT_IDS both hold eight entries, so an index valid in one is
     * valid in the other.
     */
    public static final int[] WEATHER_DESCRIPTION_IDS = new int[]{R.string.desc_sunny, R.string.desc_cloudy, R.string.desc_overcast, R.string.desc_shower, R.string.desc_thunderstorm, R.string.desc_sleet, R.string.desc_snow, R.string.desc_fog};
    public static final int[] WEATHER_PORTRAIT_IDS = new int[]{2130838112, 2130838110, 2130838106, 2130838105, 2130838111, 2130838107, 2130838108, 2130838109};
    /**
     * Rows differ in length, from one to nine values, and several rows appear more than once with
     * the same contents.
     */
    public static final int[][] WEATHER_TYPE_TABLE = new int[][]{new int[]{1, 0, 22}, new int[]{1, 0, 22}, new int[]{1, 4, 12}, new int[]{1, 4, 12}, new int[]{1, 4, 12}, new int[]{1, 4, 17}, new int[]{1, 3, 17}, new int[]{1, 4, 17}, new int[]{1, 4, 17}, new int[]{1, 4, 6, 13, 15, 18, 19, 22, 22}, new int[]{1, 4, 6, 13, 15, 18, 19, 22, 22}, new int[]{0}, new int[]{0}, new int[]{0}, new int[]{0}, new int[]{1, 18, 21}, new int[]{1, 18, 21}, new int[]{1, 13, 16, 22, 22}, new int[]{2, 1, 35}, new int[]{2, 1, 35}, new int[]{2, 2, 5}, new int[]{2, 2, 5}, new int[]{2, 2, 5}, new int[]{2, 2, 5}, new int[]{1, 1, 1}, new int[]{1, 0, 0}, new int[]{1, 0, 0}, new int[]{1, 2, 2}};
    /**
     * 900,000 ms is 15 minutes.
     */
    public static final Long INTERVAL_MS = 900000L;
    public static int sMode;

    /**
     * Both conditions must hold. The lowercase compare lets a locale string such as "zh_CN" match
     * "zh_cn", and the preference read is skipped when the locale does not match.
     */
    public static boolean isChineseCnLocaleEnabled(Context context) {
        return WeatherUtils.getLocaleString(context).toLowerCase().equals("zh_cn") && WeatherPrefs.getInstance(context).isUseLocalHotCity();
    }
}
