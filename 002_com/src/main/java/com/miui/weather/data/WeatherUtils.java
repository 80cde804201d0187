/*
 * Stateless helpers that map weather codes and names to indices, build request parameter maps with
 * the device locale, and copy an asset to a file once. Only copyAssetToFile is synchronized, so
 * concurrent copies run one at a time.
 */
package com.miui.weather.data;

import android.content.Context;
import android.text.TextUtils;

import com.miui.weather.model.LocalizedCity;
import com.miui.weather.model.LocationInfo;
import com.miui.weather.source.WeatherInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class WeatherUtils {
    /**
     * Only 9-character codes are read. Characters 5-6 choose between two variants, and the last
     * two characters pick the pair. For example, xxxxx0100 gives 0, xxxxx0200 gives 1, xxxxx0101
     * gives 2 and xxxxx0201 gives 3. Any other ending gives 4, and null or another length gives 5.
     */
    public static int parseCodeIndex(String code) {
        int ret = 5;
        if (code != null && code.length() == 9) {
            String suffix = code.substring(5, 7);
            String last = code.substring(7);
            if (last.equals("00")) {
                ret = suffix.equals("01") ? 0 : 1;
            } else if (last.equals("01")) {
                ret = suffix.equals("01") ? 2 : 3;
            } else {
                ret = 4;
            }
        }
        return ret;
    }
    /**
     * Returns the index of the first WEATHER_NAMES entry found as a substring of the normalized
     * name. It returns 0 when nothing matches or the name is null, so no match looks the same as
     * the first entry. A name that contains a shorter entry is chosen only if it comes before that
     * entry in WEATHER_NAMES.
     */
    public static int findSourceIndex(Context context, String curWeather) {
        if (curWeather == null) {
            return 0;
        }
        int i;
        int sourceIndex = 0;
        String[] sourceWords = WeatherInfo.WEATHER_NAMES;
        int sourceLen = sourceWords.length;
        curWeather = WeatherInfo.normalizeWeatherName(curWeather);
        for (i = 0; i < sourceLen; i++) {
            if (curWeather.indexOf(sourceWords[i]) >= 0) {
                sourceIndex = i;
                break;
            }
        }
        return sourceIndex;
    }
    /**
     * Locale.toString gives a form such as zh_CN.
     */
    public static String getLocaleString(Context context) {
        return context.getResources().getConfiguration().locale.toString();
    }

    public static HashMap<String, String> buildNameParams(String cityName, Context context) {
        HashMap<String, String> params = new HashMap();
        params.put("language", getLocaleString(context));
        params.put("name", cityName);
        return params;
    }

    /**
     * Copies in chunks of 1024 bytes until read returns -1. An existing target is never
     * overwritten.
     */
    public static synchronized void copyAssetToFile(Context context, String sourceFileName, String targetPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File targetFile = new File(targetPath);
            // an existing target file is left as it is
            if (!isFileExist(targetPath)) {
                targetFile.delete();
                out = new FileOutputStream(targetPath);
                in = context.getAssets().open(sourceFileName);
                byte[] buffer = new byte[1024];
                int byteLen = in.read(buffer);
                while (byteLen > 0) {
                    out.write(buffer, 0, byteLen);
                    byteLen = in.read(buffer);
                }
                out.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // out is non-null only once the target was opened, so a failure while opening the
            // asset before that deletes nothing.
            if (out != null) {
                // remove the incomplete target so a later call copies it again
                new File(targetPath).delete();
            }
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    private static boolean isFileExist(String path) {
        return new File(path).exists();
    }

    /**
     * Builds only cityNames, with no location fields, and adds the language.
     */
    public static HashMap<String, String> buildCityParams(ArrayList<LocalizedCity> cities, Context context) {
        HashMap<String, String> params = buildLocationParams(null, cities);
        params.put("language", getLocaleString(context));
        return params;
    }

    /**
     * Each city becomes name;aliases;language;region;| and the final | is removed. For example,
     * two cities give A;a;zh;r1;|B;b;en;r2;. A null field appends the text null. An empty list
     * gives an empty cityNames, and a null list leaves the key out.
     */
    public static HashMap<String, String> buildLocationParams(LocationInfo info, ArrayList<LocalizedCity> cities) {
        HashMap<String, String> params = new HashMap();
        // Without info, the five location keys are absent rather than null.
        if (info != null) {
            params.put("pid", info.getPid());
            params.put("areaCode", info.district);
            params.put("latitude", info.latitude);
            params.put("longitude", info.longitude);
            params.put("phoneCode", info.province);
        }
        if (cities != null) {
            String cityNames = "";
            for (int i = 0; i < cities.size(); i++) {
                cityNames = new StringBuilder(String.valueOf(cityNames)).append(cities.get(i).name).append(";").append(cities.get(i).aliases).append(";").append(cities.get(i).language).append(";").append(cities.get(i).region).append(";|").toString();
            }
            if (!TextUtils.isEmpty(cityNames)) {
                cityNames = cityNames.substring(0, cityNames.length() - 1);
            }
            params.put("cityNames", cityNames);
        }
        return params;
    }
}
