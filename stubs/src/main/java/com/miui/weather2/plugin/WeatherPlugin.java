/*
 * Stand-in for the weather plugin (weather_plugin.jar, class com.miui.weather2.plugin.WeatherPlugin),
 * outside code that no package registry serves. PluginManager finds it by this class name through
 * its plugin class loader, whose parent is the app's. It asks the weather server, the system
 * property selterix.weather.server (stubs/server's WeatherServer here), for a city's forecast and
 * for the cities that match a name, and hands on the server's JSON reply, or null without one.
 */
package com.miui.weather2.plugin;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class WeatherPlugin {
    /** The forecast of the city that params name by its "pid". */
    public static String getWeatherFromNetByAccurateInfo(HashMap<String, String> params, Context context) {
        return get("forecast", params);
    }

    /** The cities whose name or pinyin starts with params' "name", as {"cityInfos":[...]}. */
    public static String getCityInfosByKeyword(HashMap<String, String> params, Context context) {
        return get("cities", params);
    }

    private static String get(String path, Map<String, String> params) {
        String server = System.getProperty("selterix.weather.server");
        if (server == null) {
            return null;
        }
        Uri.Builder uri = Uri.parse(server + "/" + path).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                uri.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    return new String(out.toByteArray(), StandardCharsets.UTF_8);
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
