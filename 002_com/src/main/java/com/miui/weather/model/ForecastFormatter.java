/*
 * Turns a list of WeatherData days into DailyForecast rows for display. Each row gets temperatures
 * with degree texts, and day and night weather split from a description joined by 转. Each row also
 * gets a label: today for the first day, tomorrow for the second except in English, and the week
 * text for the rest, shortened in Chinese locales. localizeText maps weather phrases onto the
 * WeatherTypes_zh_CN array in setting modes 1 and 2. A missing high for today is filled from a
 * preference keyed by city id, then from the second day's high.
 */
package com.miui.weather.model;

import android.content.Context;
import android.text.TextUtils;

import com.miui.weather.R;
import com.miui.weather.WeatherSettings;
import com.miui.weather.data.WeatherPrefs;
import com.miui.weather.data.WeatherUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ForecastFormatter {
    
    /**
     * Parallel arrays: a full weekday name at index j is replaced by the short form at the same j.
     */
    private static final String[] weekdayFullNames = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日", };
    private static final String[] weekdayShortNames = { "周一", "周二", "周三", "周四", "周五", "周六", "周日", };
    
    /**
     * Returns null for null input and an empty list for an empty one.
     */
    public ArrayList<DailyForecast> formatForecast(List<WeatherData> data, Context context) {
        if (data == null) {
            return null;
        }
        ArrayList<DailyForecast> result = new ArrayList<>();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            DailyForecast dailyForecast = new DailyForecast();
            dailyForecast.pid = data.get(i).cityId;
            dailyForecast.dayCode = data.get(i).getTemperatureText();
            // An invalid high is replaced by the integer preference stored under the city id.
            if (data.get(i).tempHigh == WeatherData.INVALID_TEMP) {
                dailyForecast.highTemp = WeatherPrefs.getInstance(context)
                        .getIntPreference(data.get(i).cityId);
            } else {
                dailyForecast.highTemp = data.get(i).tempHigh;
            }
            dailyForecast.lowTemp = data.get(i).tempLow;
            StringBuilder stringBuilder = new StringBuilder();
            dailyForecast.highTempText = stringBuilder.append(dailyForecast.highTemp).append("°")
                    .toString();
            // Clears the builder so the low text does not start with the high text. Example: high
            // 25 and low 18 give "25°" and "18°".
            stringBuilder.replace(0, stringBuilder.length(), "");
            stringBuilder = stringBuilder.append(dailyForecast.lowTemp).append("°");
            dailyForecast.lowTempText = stringBuilder.toString();
            dailyForecast.description = data.get(i).description;
            String weather = dailyForecast.description;
            // Example: "A转B" gives day text A and night text B. A description without 转, or one
            // starting with it, is used for both day and night.
            int index = weather.indexOf("转");
            if (index > 0) {
                dailyForecast.dayWeather = localizeText(weather.substring(0, index),
                        context);
                dailyForecast.nightWeather = (localizeText(weather.substring(index + 1,
                        weather.length()), context));
            } else {
                dailyForecast.dayWeather = localizeText(weather, context);
                dailyForecast.nightWeather = (localizeText(weather, context));
            }
            dailyForecast.subtitle = data.get(i).getDateTrendText();
            if (i == 0) {
                dailyForecast.weekdayName = context.getResources().getString(R.string.weather_today);
            } else if (i == 1) {
                // In English the second day shows its week text instead of the tomorrow string.
                if (Locale.ENGLISH.getLanguage().equals(Locale.getDefault().getLanguage())) {
                    dailyForecast.weekdayName = data.get(i).getWeekText();
                } else {
                    dailyForecast.weekdayName = context.getResources().getString(R.string.weather_tomorrow);
                }
            } else {
                String dateText = data.get(i).getWeekText();
                // Only exact zh_CN or bare zh locales shorten the weekday; other Chinese locales
                // such as zh_TW keep the full name.
                if (Locale.CHINA.equals(Locale.getDefault())
                        || Locale.CHINESE.equals(Locale.getDefault())) {
                    int j = 0;
                    while (j < weekdayFullNames.length) {
                        if (weekdayFullNames[j].equals(dateText)) {
                            dateText = weekdayShortNames[j];
                            break;
                        }
                        j++;
                    }
                }
                dailyForecast.weekdayName = dateText;
            }
            result.add(dailyForecast);
        }
        // If today's high is still unset after the preference fallback and a second day exists,
        // it takes the second day's high and is flagged.
        if (result.size() > 1 && result.get(0).highTemp == WeatherData.INVALID_TEMP) {
            result.get(0).tempFallback = true;
            result.get(0).highTemp = result.get(1).highTemp;
        }
        return result;
    }
    
    /**
     * Empty or null input becomes "", and outside modes 1 and 2 the text is returned unchanged.
     * Otherwise the index from WeatherUtils.findSourceIndex picks the zh_CN weather type, falling
     * back to the first entry when the index is past the array's end.
     */
    private String localizeText(String input, Context context) {
        if (TextUtils.isEmpty(input)) {
            input = "";
        } else if (WeatherSettings.sMode == 1 || WeatherSettings.sMode == 2){
            String[] weatherTypes = context.getResources().getStringArray(R.array.WeatherTypes_zh_CN);
            int index = WeatherUtils.findSourceIndex(context, input);
            if (index < weatherTypes.length) {
                input = weatherTypes[index];
            } else {
                input = weatherTypes[0];
            }
        }
        return input;
    }
}
