/*
 * Holds one city's weather as plain fields and turns raw text into numbers and display strings.
 * parseTemperature splits a temperature string into tempLow and tempHigh and, when asked, stores
 * the high value in WeatherPrefs under cityId; getTemperatureText reformats the same stored text
 * for display. parseTimeMillis turns publishTime into epoch milliseconds, and isExpired compares
 * timestamp with the clock. The constructor's Context supplies string resources and the
 * WeatherPrefs instance, so it must be non-null.
 */
package com.miui.weather.model;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.miui.selterix.R;
import com.miui.weather.data.WeatherPrefs;

import java.util.Calendar;
import java.util.HashMap;

public class WeatherData {
    private static String LOGTAG = WeatherData.class.getName();

    /**
     * Sentinel for a temperature that was never parsed; tempLow and tempHigh start at it and keep
     * it when parsing fails.
     */
    public static int INVALID_TEMP = -999;
    public String cityId;
    public String info;

    public String cityName;
    public String publishTime; //  yyyy-MM-dd HH:mm
    public String weatherType;
    public String description;
    /**
     * 温度文本，如 1~16℃
     */
    private String temperature;
    public String temperatureRange;
    public long forecastDate;
    public String wind;
    public String humidity;
    public String sunrise;
    public String sunset;

    public int tempLow = INVALID_TEMP;
    public int tempHigh = INVALID_TEMP;


    public long timestamp;

    private Context mContext;
    private WeatherPrefs dbManager;
    public CityWeatherEntry cityInfo;

    public WeatherData(Context ctx) {
        mContext = ctx;
        cityInfo = new CityWeatherEntry();
        dbManager = WeatherPrefs.getInstance(mContext);
    }

    /**
     * 是否已经过期：距上次更新超过两小时，或时间戳晚于当前时间
     * @return true-》过期  false-》没过期
     */
    public boolean isExpired() {
        // Two hours is 7,200,000 ms: a timestamp 3 hours old gives true, 30 minutes old gives
        // false, and one ahead of the clock also gives true.
        return (System.currentTimeMillis() - timestamp) > (2 * 3600 * 1000) ||
                System.currentTimeMillis()  < timestamp ;
    }

    /**
     * Each instance builds its own copy through an anonymous HashMap subclass with an instance
     * initializer; values are numeric codes kept as strings.
     */
    private HashMap<String, String> descriptionMap = new HashMap<String, String>(){
        {
            put("晴", "1");
            put("多云", "2");
            put("阴", "3");
            put("阵雨", "4");
            put("雷阵雨", "5");
            put("雷阵雨伴有冰雹", "6");
            put("雨夹雪", "7");
            put("小雨", "8");
            put("中雨", "9");
            put("大雨", "10");
            put("暴雨", "11");
            put("大暴雨", "12");
            put("特大暴雨", "13");
            put("阵雪", "14");
            put("小雪", "15");
            put("中雪", "16");
            put("大雪", "17");
            put("暴雪", "18");
            put("雾", "19");
        }
    };


    public String getDateTrendText() {
        Resources res = mContext.getResources();
        String format = res.getString(R.string.format_date_trend_md);

        return (DateFormat.format(format, forecastDate+1000)).toString();
    }

    public String getWeekText() {
        Resources res = mContext.getResources();
        String format = res.getString(R.string.format_date_week);

        return (DateFormat.format(format, forecastDate+1000)).toString();
    }

    /**
     * Values are compass bearings in degrees as strings, clockwise from north at 0, so east is 90
     * and north-west 315.
     */
    private HashMap<String, String> windMap = new HashMap<String, String>(){{
        put("北风", "0");
        put("东北风", "45");
        put("东风", "90");
        put("东南风", "135");
        put("南风", "180");
        put("西南风", "225");
        put("西风", "270");
        put("西北风", "315");
    }};

    public void parseTemperature(String temperature, boolean deleteFile) {
        this.temperature = temperature;
        if (!TextUtils.isEmpty(temperature)) {
            int index = this.temperature.indexOf("~");
            int startIndex = 0;
            // Without a tilde only tempLow is read, after a colon if there is one, and the last
            // character is dropped: "低温:3℃" gives 3 and tempHigh is left unchanged.
            if(index<0){
                startIndex = this.temperature.indexOf(":");
                try {
                    this.tempLow = Integer.parseInt(this.temperature.substring(
                            startIndex > -1 ? (startIndex + 1) : 0,
                            this.temperature.length() - 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                try {
                    // One character before the tilde and the last one are dropped: for "5℃~20℃"
                    // index is 2, the parts are "5" and "20", so tempLow is 5 and tempHigh 20 in
                    // either order.
                    int temp1 = Integer.parseInt(this.temperature.substring(0, index - 1));
                    int temp2 = Integer.parseInt(this.temperature.substring(index + 1, this.temperature.length() - 1));
                    tempLow = Math.min(temp1, temp2);
                    tempHigh = Math.max(temp1, temp2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Saved only when a high value was parsed and deleteFile is true; the key is
                // cityId, so it must be set first.
                if(tempHigh != INVALID_TEMP && deleteFile) {
                    Log.e(LOGTAG, "city ID is " + cityId);
                    Log.e(LOGTAG, "tempHigh is " + tempHigh);
                    dbManager.saveInt(cityId, tempHigh);
                }
            }
        }
    }

    /**
     * 把 publishTime（如 "2014-05-20 19:30"）转换为毫秒
     * @return 毫秒数，无法解析时为 0
     */
    public long getPublishTimeMillis() {
        return parseTimeMillis(publishTime);
    }

    public static long parseTimeMillis(String time) {

        if (!TextUtils.isEmpty(time)) {
            time = time.trim();
            String[] slices = time.split(" ");
            // Needs exactly one space between date and time: "2014-05-20 19:30" gives year 2014,
            // month 5, day 20, hour 19, minute 30; any other shape returns 0.
            if (slices != null && 2 == slices.length) {
                String[] dateDef = slices[0].split("-");
                String[] timeDef = slices[1].split(":");
                if (dateDef != null && timeDef != null &&
                        dateDef.length == 3 && timeDef.length == 2) {
                    Calendar calendar = Calendar.getInstance();
                    try {
                        // Calendar months start at 0, so month 5 is set as 4. Seconds and
                        // milliseconds keep the current time's values. A non-numeric field throws
                        // before set runs, so the current time is returned.
                        calendar.set(Integer.parseInt(dateDef[0]),
                                Integer.parseInt(dateDef[1]) - 1,
                                Integer.parseInt(dateDef[2]),
                                Integer.parseInt(timeDef[0]),
                                Integer.parseInt(timeDef[1])
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return calendar.getTimeInMillis();
                }
            }
        }

        return 0;
    }

    /**
     * 返回温度文本：“低温”替换为本地化文本，去掉℃并在末尾加°
     */
    public String getTemperatureText() {
        String temp = "";

        if (!TextUtils.isEmpty(temperature)) {
            if (this.temperature.contains("低温")) {
                String cycleText = mContext.getString(R.string.act_weather_cycle_low_temp);
                temp = this.temperature.replace("低温", cycleText);
            } else {
                temp = this.temperature;
            }
        }

        // For "5℃~20℃" the result is "5~20°"; empty or null text gives an empty string.
        if(!TextUtils.isEmpty(temp)){
            temp = temp.replaceAll("℃","");
            temp += "°";
        }

        return temp;
    }
}
