/*
 * Package-only helpers for WeatherInfo: linear lookup in its entry list, parsing of dates made of
 * year, month and day markers, splitting and parsing of "low~high" temperature text, and matching
 * weather text to a position in WeatherInfo.WEATHER_NAMES. The private constructor prevents
 * instances.
 */
package com.miui.weather.source;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;

class WeatherUtils {
    private WeatherUtils() {
    }

    /**
     * Linear scan returning the first entry whose key matches exactly; null when the list is null
     * or no key matches.
     */
    public static String findValue(ArrayList<WeatherEntry> entries, String key) {
        if (entries == null) {
            return null;
        } else {
            int size = entries.size();

            for (int i = 0; i < size; ++i) {
                WeatherEntry entry = entries.get(i);
                if (entry.key.equals(key)) {
                    return entry.value;
                }
            }

            return null;
        }
    }

    /**
     * Turns a zero-based index into a one-based key, so index 0 with "temp" looks up temp1.
     */
    public static String findIndexedValue(ArrayList<WeatherEntry> entries, String key, int index) {
        return findValue(entries, key + (index + 1));
    }


    /**
     * Takes the year before 年, the month between 年 and 月 (minus one, since Calendar months start
     * at 0) and the day between 月 and 日, then zeroes the time fields. Any failure, including null
     * input, returns the current moment with its time of day kept.
     */
    public static Calendar parseDate(Context context, String rawDate) {
        Calendar cal = Calendar.getInstance();

        try {
            int i = rawDate.indexOf("年");
            int j = rawDate.indexOf("月");
            int k = rawDate.indexOf("日");
            cal.set(Integer.parseInt(rawDate.substring(0, i)), Integer.parseInt(rawDate.substring(i + 1, j)) - 1, Integer.parseInt(rawDate.substring(j + 1, k)));
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cal;
    }

    /**
     * Normalizes the name first, then returns the first WEATHER_NAMES position whose name it
     * contains.
     */
    public static int nameToIndex(String weatherName) {
        if (weatherName == null) {
            return 0;
        } else {
            int nameCount = WeatherInfo.WEATHER_NAMES.length;

            String name = WeatherInfo.normalizeWeatherName(weatherName);

            int i;
            for (i = 0; i < nameCount; ++i) {
                if (name.indexOf(WeatherInfo.WEATHER_NAMES[i]) >= 0) {
                    return i;
                }
            }

            return 0;
        }
    }

    /**
     * Splits at the first "~"; for example, "20℃~10℃" gives "20℃" and "10℃". Null input, no "~",
     * or a "~" at position 0 gives null.
     */
    public static String[] splitRange(String range) {
        if (range == null) {
            return null;
        } else {
            String[] values = new String[2];

            try {
                int index = range.indexOf("~");
                if (index > 0) {
                    values[0] = range.substring(0, index);
                    values[1] = range.substring(index + 1);
                    return values;
                } else {
                    return null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Parses the leading run of digits and minus signs in each half, so "20℃" gives 20 and "-5℃"
     * gives -5; a half that starts with any other character stays 0.
     */
    public static int[] parseTemperatureRange(String tempRange) {
        int[] values = new int[]{0, 0};
        String[] temps = splitRange(tempRange);
        if (temps != null && temps.length == 2) {
            for (int i = 0; i < temps.length; ++i) {
                int j = 0;
                while (true) {
                    if (j < temps[i].length()) {
                        char ch = temps[i].charAt(j);
                        // 48 to 57 are the ASCII digits and 45 is the minus sign.
                        if (ch >= 48 && ch <= 57 || ch == 45) {
                            ++j;
                            continue;
                        }
                    } else {
                        // no non-numeric character found: nothing is parsed and the value stays 0
                        j = 0;
                    }
                    try {
                        values[i] = Integer.parseInt(temps[i].substring(0, j));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }

        return values;
    }
}
