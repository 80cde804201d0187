/*
 * One weather JSON response for a city is spread across four content-provider tables: a raw copy,
 * six daily forecast rows, one air-quality row and the alert rows. saveWeatherData runs the four
 * writers in a fixed order. Each writer parses the JSON itself and catches its own errors, so a
 * bad section does not stop the others. The forecast, air-quality and alert writers replace a
 * city's rows by deleting on city_id and then inserting. isValidWeatherJson is a separate check
 * that callers can run before saving.
 */
package com.miui.weather.data;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.miui.weather.R;
import com.miui.weather.provider.AlertContract;
import com.miui.weather.provider.AqiContract;
import com.miui.weather.provider.AllWeatherContract;
import com.miui.weather.provider.RawContract;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherDataWriter {

    /**
     * The locale comes from the current configuration and is stored with the raw and forecast
     * rows. The degree and "to" strings are resolved here once and then glued into the forecast
     * temperature text.
     */
    public static void saveWeatherData(Context context, String insertTime, String json, String cityName, String cityId) {
        String localeString = context.getResources().getConfiguration().locale.toString();
        insertSyncRecord(context, json, cityId, localeString, insertTime);
        saveForecast(context, json, cityId, cityName, localeString, context.getResources().getString(R.string.degree), context.getResources().getString(R.string.to));
        saveAqi(context, json, cityId, cityName);
        saveAlerts(context, json, cityId, cityName);
    }

    /**
     * The whole JSON is stored unparsed in data1. Nothing is deleted first, so each call adds
     * another row for the city.
     */
    private static void insertSyncRecord(Context context, String data1, String city_id, String locale, String insert_time) {
        ContentValues values = new ContentValues();
        values.put("city_id", city_id);
        values.put("insert_time", insert_time);
        values.put("locale", locale);
        values.put("data1", data1);
        context.getContentResolver().insert(RawContract.CONTENT_URI, values);
    }

    /**
     * Builds up to six rows, for days 0 to 5, and reads the forecast keys with suffixes 1 to 6.
     * Each day parses the JSON again and catches its own errors, so a day with a missing key is
     * dropped while the other days are still saved.
     */
    private static void saveForecast(Context context, String json, String city_id, String cityName, String locale, String degree, String separator) {
        ArrayList<ContentValues> arrayList = new ArrayList();
        for (int i = 0; i < 6; i++) {
            try {
                ContentValues contentValues = new ContentValues();
                // The aqi object itself must exist or the day is skipped. Only the aqi value
                // inside it is optional, and it falls back to an empty string.
                JSONObject jsonObject = new JSONObject(json).getJSONObject(AirQualityKeys.aqiIndexKey);
                JSONObject jsonObject2 = new JSONObject(json).getJSONObject(WeatherDetailKeys.realTimeKey);
                JSONObject jsonObject3 = new JSONObject(json).getJSONObject(WeatherKeys.forecast);
                contentValues.put("aqilevel", jsonObject.has(AirQualityKeys.aqiKey) ? jsonObject.getString(AirQualityKeys.aqiKey) : "");
                // The publish time is read as a string of epoch milliseconds. A non-numeric value
                // throws, and the catch below drops this day.
                long publishTime = Long.parseLong(jsonObject2.getString(WeatherDetailKeys.pubTimeKey));
                Calendar calendar = Calendar.getInstance();
                // The timestamp is read in the device's default time zone. Calendar is lenient by
                // default, so on the 1st of a month "day minus one" rolls back to the last day of
                // the previous month.
                calendar.setTimeInMillis(publishTime);
                // Midnight of the day before the publish date; day i starts i days later
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) - 1);
                // This clears the time to midnight.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // If the publish time is 14:30 on day D, the base is midnight of D-1. Day 0 then
                // begins at D-1 00:00 and day 1 at D 00:00. The largest offset, 5 × 86,400,000 =
                // 432,000,000, fits in an int.
                long begins = calendar.getTimeInMillis() + i * 24 * 60 * 60 * 1000;
                contentValues.put("begins", Long.valueOf(begins));
                contentValues.put("city_id", city_id);
                contentValues.put("city_name", cityName);
                contentValues.put("data1", "");
                contentValues.put("day", Integer.valueOf(i));
                // Day i reads the key with suffix i+1, so day 0 uses weatherName + "1".
                contentValues.put("description", jsonObject3.getString(WeatherKeys.weatherName + (i + 1)));
                contentValues.put("ebbTide", jsonObject2.getString(WeatherDetailKeys.fallingTideKey));
                // The end is the last millisecond before the next day begins, so consecutive day
                // ranges never overlap.
                contentValues.put("ends", Long.valueOf(86400000L + begins - 1L));
                contentValues.put("humidity", jsonObject2.getString(WeatherDetailKeys.humidityKey));
                contentValues.put("locale", locale);
                contentValues.put("pressure", jsonObject2.getString(WeatherDetailKeys.pressureKey));
                contentValues.put("pressures", jsonObject3.getString(WeatherKeys.pressure + (i + 1)));
                contentValues.put("publish_time", jsonObject2.getString(WeatherDetailKeys.pubTimeKey));
                contentValues.put("risingTide", jsonObject2.getString(WeatherDetailKeys.risingTideKey));
                contentValues.put("sunrise", jsonObject3.getString(WeatherKeys.sunrise + (i + 1)));
                contentValues.put("sunset", jsonObject3.getString(WeatherKeys.sunset + (i + 1)));
                // Real-time values such as temperature, humidity, pressure, tides and wind are
                // copied into all six rows. Only the suffixed forecast keys differ from day to
                // day.
                contentValues.put("temperature", jsonObject2.getString(WeatherDetailKeys.tempKey) + degree);
                // With a high of "30", a low of "22", a degree string d and a separator s, this
                // stores "30"+d+s+"22"+d.
                contentValues.put("temperature_range", jsonObject3.getString(WeatherKeys.tempHigh + (i + 1)).toString() + degree + separator + jsonObject3.getString(WeatherKeys.tempLow + (i + 1)) + degree);
                contentValues.put("timestamp", "");
                contentValues.put("tmphighs", jsonObject3.getString(WeatherKeys.tempHigh + (i + 1)));
                contentValues.put("tmplows", jsonObject3.getString(WeatherKeys.tempLow + (i + 1)));
                contentValues.put("water", jsonObject2.getString(WeatherDetailKeys.waterKey));
                // The animation type also comes from the real-time block, so every day shares it.
                contentValues.put("weather_type", jsonObject2.getString(WeatherDetailKeys.animationTypeKey));
                contentValues.put("weathernamesfrom", jsonObject3.getString(WeatherKeys.weatherNameFrom + (i + 1)));
                contentValues.put("weathernamesto", jsonObject3.getString(WeatherKeys.weatherNameTo + (i + 1)));
                contentValues.put("wind", jsonObject2.getString(WeatherDetailKeys.windKey));
                contentValues.put("winds", jsonObject3.getString(WeatherKeys.wind + (i + 1)));
                arrayList.add(contentValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Old rows are deleted only when at least one day was built, so a fully unreadable payload
        // keeps the previous forecast.
        if (arrayList.size() > 0) {
            context.getContentResolver().delete(AllWeatherContract.CONTENT_URI, "city_id = ?", new String[]{city_id});
            for (int i = 0; i < arrayList.size(); i++) {
                context.getContentResolver().insert(AllWeatherContract.CONTENT_URI, arrayList.get(i));
            }
        }
    }

    /**
     * Every pollutant field is required. A missing one throws before the delete, so the old
     * air-quality row stays.
     */
    private static void saveAqi(Context context, String json, String city_id, String cityName) {
        try {
            ContentValues contentValues = new ContentValues();
            JSONObject jsonObject = new JSONObject(json).getJSONObject(AirQualityKeys.aqiIndexKey);
            contentValues.put("aqi", jsonObject.getString(AirQualityKeys.aqiKey));
            contentValues.put("city_id", city_id);
            contentValues.put("city", cityName);
            contentValues.put("no2", jsonObject.getString(AirQualityKeys.no2Key));
            contentValues.put("pm10", jsonObject.getString(AirQualityKeys.pm10Key));
            contentValues.put("pm25", jsonObject.getString(AirQualityKeys.pm25Key));
            contentValues.put("so2", jsonObject.getString(AirQualityKeys.so2Key));
            contentValues.put("spot", jsonObject.getString(AirQualityKeys.spotKey));
            contentValues.put("src", jsonObject.getString(AirQualityKeys.SRC));
            // The delete comes after all reads, so the table changes only once a complete row
            // exists.
            context.getContentResolver().delete(AqiContract.CONTENT_URI, "city_id = ?", new String[]{city_id});
            context.getContentResolver().insert(AqiContract.CONTENT_URI, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * alert and level are stored as empty strings, and only the title, detail and publish time
     * come from each entry.
     */
    private static void saveAlerts(Context context, String json, String city_id, String cityName) {
        ArrayList<ContentValues> arrayList = new ArrayList();
        try {
            JSONArray jSONArray = new JSONObject(json).getJSONObject(AlertJsonKeys.alertKey).getJSONArray(AlertJsonKeys.weatherInfoKey);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                ContentValues contentValues = new ContentValues();
                contentValues.put("alert", "");
                contentValues.put("city_id", city_id);
                contentValues.put("city", cityName);
                contentValues.put("detail", jSONObject.getString(AlertJsonKeys.detailKey));
                contentValues.put("level", "");
                // The entry's publish time is stored as a long, unlike the forecast publish_time,
                // which is kept as a string.
                contentValues.put("pub_time", Long.valueOf(jSONObject.getLong(AlertJsonKeys.pubTimeKey)));
                contentValues.put("title", jSONObject.getString(AlertJsonKeys.TITLE));
                arrayList.add(contentValues);
            }
        } catch (Exception e) {
            // A failure partway through the array keeps the entries already built, so a partial
            // alert list is saved.
            e.printStackTrace();
        }
        // The delete sits outside the try. A missing alert block or a parse error therefore clears
        // this city's alerts, leaving none.
        context.getContentResolver().delete(AlertContract.CONTENT_URI, "city_id = ?", new String[]{city_id});
        for (int i = 0; i < arrayList.size(); i++) {
            context.getContentResolver().insert(AlertContract.CONTENT_URI, arrayList.get(i));
        }
    }

    /**
     * Returns true only if the real-time and forecast objects exist, the current temperature and
     * the day-1 high can be read as ints, and the real-time weather name is non-empty. Any
     * exception returns false.
     */
    public static boolean isValidWeatherJson(String json) {
        boolean z = false;
        try {
            JSONObject jsonObject = new JSONObject(json).getJSONObject(WeatherDetailKeys.realTimeKey);
            JSONObject jsonObject2 = new JSONObject(json).getJSONObject(WeatherKeys.forecast);
            jsonObject.getInt(WeatherDetailKeys.tempKey);
            // Only day 1's high is checked, so passing this test does not guarantee that all six
            // forecast days will save.
            jsonObject2.getInt(WeatherKeys.tempHigh + "1");
            String weatherName = jsonObject.getString(WeatherDetailKeys.weatherNameKey);
            if (!TextUtils.isEmpty(weatherName)) {
                z = true;
            }
            return z;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
