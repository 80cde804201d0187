/*
 * Static parsers that each turn one JSON string into a model object: forecast, current conditions,
 * air quality, alerts, life indices and a list of links. Every method creates an empty model
 * first, reads a named object under the root and copies fields in order. Any exception, including
 * malformed or null input, is caught and printed, and the method still returns the model. Fields
 * read before the failing key stay set and later ones keep their defaults, so callers never get
 * null and cannot tell a partial result from a full one.
 */
package com.miui.weather.source;

import com.miui.weather.model.AlertGroup;
import com.miui.weather.model.ForecastData;
import com.miui.weather.model.ItemGroup;
import com.miui.weather.model.NewsEntry;
import com.miui.weather.model.WeatherAlert;
import com.miui.weather.model.WeatherBrief;
import com.miui.weather.model.WeatherRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherJsonParser {
    /**
     * Reads six days of values from the forecast object; per-day keys are the ForecastKeys stem
     * plus a day number from 1 to 6, stored at zero-based slot number minus one.
     */
    public static ForecastData parseForecast(String jsonStr) {
        ForecastData data = new ForecastData();
        try {
            JSONObject root = new JSONObject(jsonStr);
            JSONObject forecast = root.getJSONObject(ForecastKeys.FORECAST);
            data.setPid(forecast.getString(ForecastKeys.PID));
            data.setUpdateTime(forecast.getLong(ForecastKeys.PUB_TIME));

            // For example, at index 3 the loop reads keys such as sunrise3 and temp_high3 and
            // stores them in slot 2; the first missing key ends the loop, so later days keep their
            // defaults.
            for (int index = 1; index < 7; ++index) {
                data.setHighTemp(forecast.getInt(ForecastKeys.HUMIDITY + index), index - 1);
                data.setLowTemp(forecast.getInt(ForecastKeys.PRESSURE + index), index - 1);

                long sunrise = forecast.getLong(ForecastKeys.SUNRISE + index);
                data.setDayTime(index - 1, sunrise);
                long sunset = forecast.getLong(ForecastKeys.SUNSET + index);
                data.setNightTime(index - 1, sunset);

                int tempHigh = forecast.getInt(ForecastKeys.TEMP_HIGH + index);
                data.setDayCode(tempHigh, index - 1);
                int tempLow = forecast.getInt(ForecastKeys.TEMP_LOW + index);
                data.setNightCode(tempLow, index - 1);

                String weatherName = forecast.getString(ForecastKeys.WEATHER_NAME + index);
                data.setDayWeather(index - 1, weatherName);
                String windForce = forecast.getString(ForecastKeys.WIND + index);
                data.setNightWeather(index - 1, windForce);

                String windFrom = forecast.getString(ForecastKeys.WEATHER_NAME_FROM + index);
                data.setDayWind(index - 1, windFrom);
                String windTo = forecast.getString(ForecastKeys.WEATHER_NAME_TO + index);
                data.setNightWind(index - 1, windTo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Copies fields from the real_time object in the order written; a missing or mistyped key
     * stops the copying there.
     */
    public static WeatherRecord parseCurrent(String jsonStr) {
        WeatherRecord record = new WeatherRecord();
        try {
            JSONObject root = new JSONObject(jsonStr);
            JSONObject predict = root.getJSONObject(CurrentWeatherKeys.REAL_TIME);
            record.pid = predict.getString(CurrentWeatherKeys.PID);
            record.timestamp = predict.getLong(CurrentWeatherKeys.PUB_TIME);
            record.sunset = predict.getLong(CurrentWeatherKeys.FALLING_TIDE);
            record.pressure = predict.getInt(CurrentWeatherKeys.HUMIDITY);
            record.windSpeed = predict.getDouble(CurrentWeatherKeys.PRESSURE);
            record.sunrise = predict.getLong(CurrentWeatherKeys.RISING_TIDE);
            record.conditionCode = predict.getInt(CurrentWeatherKeys.TEMP);
            record.humidity = predict.getInt(CurrentWeatherKeys.WATER);
            record.uvIndex = predict.getInt(CurrentWeatherKeys.ANIMATION_TYPE);
            record.windText = predict.getString(CurrentWeatherKeys.WIND);
            record.sourceLabel = predict.getString(CurrentWeatherKeys.WEATHER_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Reads the aqi object; numeric fields use getInt, so a key that is missing or cannot be read
     * as a number stops parsing at that field.
     */
    public static WeatherBrief parseAqi(String jsonStr) {
        WeatherBrief aqi = new WeatherBrief();
        try {
            JSONObject root = new JSONObject(jsonStr);
            JSONObject aqiObject = root.getJSONObject(AqiKeys.AQI);
            aqi.pid = aqiObject.getString(AqiKeys.PID);
            aqi.temperature = aqiObject.getInt(AqiKeys.AQI_INDEX);
            aqi.humidity = aqiObject.getInt(AqiKeys.CO);
            aqi.pressure = aqiObject.getInt(AqiKeys.NO2);
            aqi.visibility = aqiObject.getInt(AqiKeys.O3);
            aqi.windLevel = aqiObject.getInt(AqiKeys.PM10);
            aqi.feelsLike = aqiObject.getInt(AqiKeys.PM25);
            aqi.timestamp = aqiObject.getLong(AqiKeys.PUB_TIME);
            aqi.airQuality = aqiObject.getInt(AqiKeys.SO2);
            aqi.summary = aqiObject.getString(AqiKeys.SRC);
            aqi.code = aqiObject.getString(AqiKeys.DESC);
            aqi.title = aqiObject.getString(AqiKeys.TITLE);
            aqi.detail = aqiObject.getString(AqiKeys.SPOT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aqi;
    }

    /**
     * Builds one WeatherAlert per entry of the alert object's weatherinfo array, each holding a
     * reference back to the group.
     */
    public static AlertGroup parseAlerts(String jsonStr) {
        AlertGroup alertGroup = new AlertGroup();
        try {
            JSONObject root = new JSONObject(jsonStr);
            JSONObject alerts = root.getJSONObject(AlertKeys.ALERT);
            JSONArray aInfo = alerts.getJSONArray(AlertKeys.WEATHER_INFO);
            ArrayList<WeatherAlert> alertList = new ArrayList<>();
            for (int i = 0; i < aInfo.length(); ++i) {
                JSONObject jAlert = aInfo.getJSONObject(i);
                // Alerts are only collected in a local list, so one bad entry discards all of
                // them.
                WeatherAlert alert = new WeatherAlert(alertGroup);
                alert.alertId = jAlert.getString(AlertKeys.ABNORMAL);
                alert.description = jAlert.getString(AlertKeys.DETAIL);
                alert.publishTime = jAlert.getString(AlertKeys.HOLIDAY);
                alert.level = jAlert.getString(AlertKeys.LEVEL);
                alert.timestamp = jAlert.getLong(AlertKeys.PUB_TIME);
                alert.title = jAlert.getString(AlertKeys.TITLE);
                alertList.add(alert);
            }
            // pid and the list are assigned only after every alert parsed, so any failure leaves
            // the group with neither.
            alertGroup.pid = alerts.getString(AlertKeys.PID);
            alertGroup.alerts = alertList;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertGroup;
    }

    /**
     * pid is set before the items, and items are added one at a time, so a bad entry keeps the
     * items before it.
     */
    public static ItemGroup parseLifeIndex(String jsonStr) {
        ItemGroup result = new ItemGroup();
        try {
            JSONObject root = new JSONObject(jsonStr);
            JSONObject lifeIndex = root.getJSONObject(LifeIndexKeys.ROOT);
            result.setPid(lifeIndex.getString(LifeIndexKeys.PID));

            JSONArray indexArray = lifeIndex.getJSONArray(LifeIndexKeys.ITEMS);

            for (int i = 0; i < indexArray.length(); ++i) {
                NewsEntry item = new NewsEntry(result);
                JSONObject indexObject = indexArray.getJSONObject(i);
                item.code = indexObject.getString(LifeIndexKeys.DESC);
                item.description = indexObject.getString(LifeIndexKeys.DETAIL);
                item.title = indexObject.getString(LifeIndexKeys.TITLE);
                item.type = indexObject.getInt(LifeIndexKeys.TYPE);
                result.addItem(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the top-level links array as strings; on failure, the links already read are kept.
     */
    public static ArrayList<String> parseLinks(String jsonStr) {
        ArrayList<String> links = new ArrayList<>();
        try {
            JSONArray jArray = new JSONObject(jsonStr).getJSONArray("links");
            for (int i = 0; i < jArray.length(); ++i) {
                links.add(jArray.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return links;
    }
}
