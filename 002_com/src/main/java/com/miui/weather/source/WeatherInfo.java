/*
 * Parses one weather JSON string into a flat list of key/value entries taken from its weatherinfo
 * object, plus the raw aqi and alert objects, and answers queries over them. create is the only
 * way to build an instance, and it returns null for empty or malformed JSON. Per-day queries take
 * a zero-based day index that WeatherUtils.findIndexedValue turns into numbered keys such as temp1
 * to temp6. Day names and temperatures are split into twelve half-day slots, parsed on first use
 * and then cached, and lookups backed by entries return null when no weatherinfo object was
 * present.
 */
package com.miui.weather.source;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps weather information parsed from a JSON string and provides
 * accessors for its values.
 */
public class WeatherInfo {
    public static final String LOG_TAG = WeatherInfo.class.getName();
    /**
     * Appended after numbers by getTemperature and getCurrentTemperature; it is non-final, so
     * changing it changes all temperature text.
     */
    public static char CELSIUS = '\u2103';
    /**
     * Two-digit code string to display name, filled once by the static block below.
     */
    public static final HashMap<String, String> WEATHER_CODE_NAMES = new HashMap<>();

    static {
        WEATHER_CODE_NAMES.put("00", "晴");
        WEATHER_CODE_NAMES.put("01", "多云");
        WEATHER_CODE_NAMES.put("02", "阴");
        WEATHER_CODE_NAMES.put("03", "阵雨");
        WEATHER_CODE_NAMES.put("04", "雷阵雨");
        WEATHER_CODE_NAMES.put("05", "雷阵雨伴有冰雹");
        WEATHER_CODE_NAMES.put("06", "雨夹雪");
        WEATHER_CODE_NAMES.put("07", "小雨");
        WEATHER_CODE_NAMES.put("08", "中雨");
        WEATHER_CODE_NAMES.put("09", "大雨");
        WEATHER_CODE_NAMES.put("10", "暴雨");
        WEATHER_CODE_NAMES.put("11", "大暴雨");
        WEATHER_CODE_NAMES.put("12", "特大暴雨");
        WEATHER_CODE_NAMES.put("13", "阵雪");
        WEATHER_CODE_NAMES.put("14", "小雪");
        WEATHER_CODE_NAMES.put("15", "中雪");
        WEATHER_CODE_NAMES.put("16", "大雪");
        WEATHER_CODE_NAMES.put("17", "暴雪");
        WEATHER_CODE_NAMES.put("18", "雾");
        WEATHER_CODE_NAMES.put("19", "冻雨");
        WEATHER_CODE_NAMES.put("20", "沙尘暴");
        WEATHER_CODE_NAMES.put("21", "小到中雨");
        WEATHER_CODE_NAMES.put("22", "中到大雨");
        WEATHER_CODE_NAMES.put("23", "大到暴雨");
        WEATHER_CODE_NAMES.put("24", "暴雨到特大暴雨");
        WEATHER_CODE_NAMES.put("25", "大暴雨到特大暴雨");
        WEATHER_CODE_NAMES.put("26", "小到中雪");
        WEATHER_CODE_NAMES.put("27", "中到大雪");
        WEATHER_CODE_NAMES.put("28", "大到暴雪");
        WEATHER_CODE_NAMES.put("29", "浮尘");
        WEATHER_CODE_NAMES.put("30", "扬沙");
        WEATHER_CODE_NAMES.put("31", "强沙尘暴");
        WEATHER_CODE_NAMES.put("53", "霾");
        WEATHER_CODE_NAMES.put("99", "无");
    }

    /**
     * The position of a name here is the type returned by getWeatherType; WeatherUtils.nameToIndex
     * takes the first name contained in its input, so longer names sit before names they contain,
     * such as 特大暴雨 before 大暴雨 before 暴雨.
     */
    public static final String[] WEATHER_NAMES = new String[]{"晴", "多云", "阴", "雾", "特大暴雨", "大暴雨",
            "暴雨", "雷阵雨", "阵雨", "大雨", "中雨", "小雨", "雨夹雪", "暴雪", "阵雪", "大雪", "中雪", "小雪",
            "强沙尘暴", "沙尘暴", "沙尘", "扬沙", "冰雹", "浮尘", "霾"};

    /**
     * Pairs copied from the weatherinfo object in its key iteration order; stays null if that
     * object is absent, which hasWeatherInfo reports.
     */
    private ArrayList<WeatherEntry> entries;
    private Context mContext;
    /**
     * Null means the source had no aqi object; getAqiField then returns null instead of empty
     * text.
     */
    private JSONObject aqiJson = null;
    /**
     * Cache of twelve half-day names, two per day, built once per instance by parseWeatherNames.
     */
    private String[] weatherNames;
    /**
     * Cache of twelve half-day temperatures in the same slot layout, built once by
     * parseTemperatures and also read by getWeatherName.
     */
    private int[] temperatures;
    /**
     * Null means the source had no alert object; the alert getters then return null or zero.
     */
    private JSONObject alertJson = null;

    /**
     * The only entry keys toJsonString writes back; keys such as city or temp1 are left out of its
     * output.
     */
    private static String[] LIFE_INDEX_NAMES = {"旅游指数", "晾晒指数", "舒适度指数", "紫外线指数",
            "洗车指数", "穿衣指数", "晨练指数", "息斯敏过敏气象指数", "wind1", "fx", "fl"};

    /**
     * The context is stored only for date parsing in getDateMillis.
     */
    public static WeatherInfo create(Context context, String rawData) {
        WeatherInfo info = new WeatherInfo();
        info.mContext = context;
        return info.parseWeatherInfo(rawData) ? info : null;
    }

    /**
     * Returns false for empty input or when the text or any of the three sections is not a JSON
     * object; the three sections are optional and read independently.
     */
    private boolean parseWeatherInfo(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return false;
        } else {
            try {
                // Clears entries so a missing weatherinfo object leaves hasWeatherInfo false.
                this.entries = null;
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONObject wetherinfo;
                if (jsonObject.has("weatherinfo")) {
                    wetherinfo = jsonObject.getJSONObject("weatherinfo");
                    this.entries = new ArrayList<>();
                    Iterator<String> it = wetherinfo.keys();

                    while (it.hasNext()) {
                        String key = it.next();
                        String value = wetherinfo.getString(key);
                        WeatherEntry entry = new WeatherEntry(key, value);
                        this.entries.add(entry);
                    }
                }

                if (jsonObject.has("aqi")) {
                    wetherinfo = jsonObject.getJSONObject("aqi");
                    this.aqiJson = wetherinfo;
                }

                if (jsonObject.has("alert")) {
                    wetherinfo = jsonObject.getJSONObject("alert");
                    this.alertJson = wetherinfo;
                }

                // True even when none of the three sections exists, so callers must check
                // hasWeatherInfo or hasAqi.
                return true;
            } catch (JSONException e) {
                Log.e(LOG_TAG, "A JSONException is caught: " + e.toString());
                return false;
            }
        }
    }

    /**
     * Builds a JSON string of the form {"weatherinfo":{...}} that holds only the LIFE_INDEX_NAMES
     * keys with non-empty values; passing it back to create yields an instance with just those
     * entries.
     */
    public String toJsonString() {
        JSONObject lifeJo = new JSONObject();

        for (int count = 0; count < LIFE_INDEX_NAMES.length; ++count) {
            String name = LIFE_INDEX_NAMES[count];
            String value = this.getValue(name);
            if (!TextUtils.isEmpty(value)) {
                try {
                    lifeJo.put(name, value);
                } catch (JSONException ex) {
                }
            }
        }

        JSONObject parentJo = new JSONObject();
        try {
            parentJo.put("weatherinfo", lifeJo);
        } catch (JSONException ex) {
        }
        return parentJo.toString();
    }

    /**
     * Parses the date_y entry into midnight of that day; if the entry is missing or malformed,
     * WeatherUtils.parseDate falls back to the current moment.
     */
    public long getDateMillis() {
        Calendar cal = WeatherUtils.parseDate(this.mContext, this.getDateY());
        return cal.getTimeInMillis();
    }

    public String getCity() {
        return WeatherUtils.findValue(this.entries, "city");
    }

    public String getCityId() {
        return WeatherUtils.findValue(this.entries, "cityid");
    }

    /**
     * Null when there is no aqi object, and empty text when the field is missing or unreadable, so
     * callers can tell the two cases apart.
     */
    public String getAqiField(String field) {
        if (this.aqiJson == null) {
            return null;
        } else {
            String value = "";

            try {
                if (this.aqiJson.has(field)) {
                    value = this.aqiJson.getString(field);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(LOG_TAG, "A JSONException is caught: " + e.toString());
            }

            return value;
        }
    }

    public boolean hasAqi() {
        return this.aqiJson != null;
    }

    public boolean hasWeatherInfo() {
        return this.entries != null;
    }

    /**
     * Reads one field from the alert at a zero-based position in the array held under data; null
     * for a negative index or no alert object, and empty text when data, the position or the field
     * is missing.
     */
    public String getAlertItem(int index, String field) {
        if (this.alertJson != null && index >= 0) {
            String value = "";

            try {
                // data is re-read as text and parsed into a fresh array on every call, so nothing
                // is cached between calls.
                JSONArray alerts = new JSONArray(this.alertJson.getString("data"));
                if (index < alerts.length()) {
                    JSONObject jo = alerts.getJSONObject(index);
                    if (jo.has(field)) {
                        value = jo.getString(field);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return value;
        } else {
            return null;
        }
    }

    public String getAlertField(String field) {
        if (this.alertJson == null) {
            return null;
        } else {
            String value = "";

            try {
                if (this.alertJson.has(field)) {
                    value = this.alertJson.getString(field);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return value;
        }
    }

    /**
     * Zero when there is no alert object, no data key, or data does not parse as an array.
     */
    public int getAlertCount() {
        int alertCount = 0;
        if (this.alertJson != null && this.alertJson.has("data")) {
            try {
                JSONArray alerts = new JSONArray(this.alertJson.getString("data"));
                alertCount = alerts.length();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return alertCount;
    }

    /**
     * Returns the weather text for a day, joined with 转 when its two half-day names differ. Both
     * caches are filled first, and null is returned only if a parse gives no array.
     */
    public String getWeatherName(int index) {
        if (this.temperatures == null) {
            this.temperatures = this.parseTemperatures();
            if (this.temperatures == null) {
                return null;
            }
        }

        if (this.weatherNames == null) {
            this.weatherNames = this.parseWeatherNames();
            if (this.weatherNames == null) {
                return null;
            }
        }

        // The order of the first day's temperature pair picks the slot layout. If slot 0 is above
        // slot 1, day i uses slots 2i and 2i+1. Otherwise day 0 returns slot 0 alone and day i
        // uses slots 2i-1 and 2i, so each day pairs with the last half of the day before.
        return this.temperatures[0] > this.temperatures[1] ? this.joinRange(this.weatherNames[index * 2], this.weatherNames[index * 2 + 1]) : (index == 0 ? this.weatherNames[0] : this.joinRange(this.weatherNames[index * 2 - 1], this.weatherNames[index * 2]));
    }

    /**
     * Formats the temperature range for a day from the same slot layout getWeatherName uses.
     */
    public String getTemperature(int index) {
        if (this.temperatures == null) {
            this.temperatures = this.parseTemperatures();
            if (this.temperatures == null) {
                return null;
            }
        }

        StringBuilder sb = new StringBuilder();
        // For example, temp1 "20℃~10℃" gives slots 20 and 10; since 20 > 10, day 0 prints
        // "10℃~20℃", the second slot first. In the other layout, day 0 is a fixed prefix plus slot
        // 0, and day i prints slot 2i, then slot 2i-1.
        return this.temperatures[0] > this.temperatures[1] ? sb.append((int) this.temperatures[index * 2 + 1]).append(CELSIUS).append("~").append((int) this.temperatures[index * 2]).append(CELSIUS).toString() : (index == 0 ? sb.append("低温:").append((int) this.temperatures[0]).append(CELSIUS).toString() : sb.append((int) this.temperatures[index * 2]).append(CELSIUS).append("~").append((int) this.temperatures[index * 2 - 1]).append(CELSIUS).toString());
    }

    /**
     * Equal halves collapse to one name, so "A","A" gives "A" and "A","B" gives "A转B"; two nulls
     * count as equal and give null.
     */
    private String joinRange(String from, String to) {
        return !TextUtils.equals(from, to) ? from + "转" + to : from;
    }

    /**
     * For each of weather1 to weather6, fills slots 2i and 2i+1; a missing or empty value leaves
     * both slots null.
     */
    private String[] parseWeatherNames() {
        String[] names = new String[12];

        for (int i = 0; i < 6; ++i) {
            String value = WeatherUtils.findIndexedValue(this.entries, "weather", i);
            if (!TextUtils.isEmpty(value)) {
                // A 转 at position 0 is not treated as a separator, so the whole text fills both
                // slots.
                int index = value.indexOf("转");
                if (index > 0) {
                    names[i * 2] = value.substring(0, index);
                    names[i * 2 + 1] = value.substring(index + 1);
                } else {
                    names[i * 2] = value;
                    names[i * 2 + 1] = value;
                }
            }
        }
        return names;
    }

    /**
     * Never returns null: a missing temp entry or one with no "~" yields 0 in both of its slots.
     */
    private int[] parseTemperatures() {
        int result[] = new int[12];
        for (int i = 0; i < 6; ++i) {
            String tempValue = WeatherUtils.findIndexedValue(
                    this.entries, "temp", i);
            int[] range = WeatherUtils.parseTemperatureRange(tempValue);
            result[i * 2] = range[0];
            result[i * 2 + 1] = range[1];
        }
        return result;
    }

    /**
     * Yields 0 both for the first name in WEATHER_NAMES and when the name is null or unmatched.
     */
    public int getWeatherType(int index) {
        return WeatherUtils.nameToIndex(this.getWeatherName(index));
    }

    public String getWind(int index) {
        return WeatherUtils.findIndexedValue(this.entries, "wind", index);
    }

    /**
     * Appends the Celsius sign only to non-empty text; a missing sktq entry gives null.
     */
    public String getCurrentTemperature() {
        String temp = WeatherUtils.findValue(this.entries, "sktq");
        if (!TextUtils.isEmpty(temp)) {
            temp = temp + CELSIUS;
        }
        return temp;
    }

    public String getHumidity() {
        return WeatherUtils.findValue(this.entries, "SD");
    }

    public String getValue(String key) {
        return WeatherUtils.findValue(this.entries, key);
    }

    private String getRawPubTime() {
        return WeatherUtils.findValue(this.entries, "pubtime");
    }

    private String getDateY() {
        return WeatherUtils.findValue(this.entries, "date_y");
    }

    /**
     * Whitespace-only or missing pubtime gives null; otherwise the value is trimmed.
     */
    public String getPubTime() {
        String rawTime = getRawPubTime();
        return rawTime == null || TextUtils.isEmpty(rawTime.trim()) ? null : rawTime.trim();
    }

    /**
     * Keeps the part before the first 转, then the part after the first 到, ignoring either one at
     * position 0; for example, "小到中雨转大雨" becomes "小到中雨" and then "中雨". The input must not be null.
     */
    public static String normalizeWeatherName(String weatherName) {
        int index = weatherName.indexOf("转");
        if (index > 0) {
            weatherName = weatherName.substring(0, index);
        }
        index = weatherName.indexOf("到");
        if (index > 0) {
            weatherName = weatherName.substring(index + 1);
        }
        return weatherName;
    }
}
