/*
 * Loads a city and weather plugin from a jar at run time and calls its methods by reflection. The
 * first getInstance call moves any pending upload jar over the plugin jar, copies the bundled
 * asset jar, loads the plugin class through a DexClassLoader and caches its public methods. Later
 * calls return that same singleton. Each wrapper looks up a method by name, invokes it with a null
 * receiver, and returns null on any failure.
 */
package com.miui.weather.city;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.miui.weather.data.WeatherUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;

import normerio.miui.os.Shell;

public class PluginManager {
    /**
     * Singleton, created under the class lock in getInstance.
     */
    private static PluginManager instance = null;
    Context mContext = null;
    Class<?> pluginClass = null;
    Object pluginInstance = null;

    /**
     * Public methods of the loaded plugin class; this stays null if loading failed.
     */
    Method[] pluginMethods = null;

    /**
     * Both paths are computed on first need and then reused: upload.jar in the cache directory and
     * weather_plugin.jar in the files directory.
     */
    public static String uploadJarPath = null;
    public static String pluginJarPath = null;

    private PluginManager(Context context) {
        mContext = context;
    }

    /**
     * The context from the first call is kept for the life of the process; contexts passed later
     * are ignored.
     */
    public static synchronized PluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginManager(context);
            // Migration runs before the asset copy, and both run before the loader opens
            // pluginJarPath.
            migrateUploadJar(context);
            copyPluginJar(context);
            File outputDir = context.getDir("dex", 0);
            String outputDirStr = null;
            if (outputDir != null)
                outputDirStr = outputDir.getAbsolutePath();
            // Without a dex output directory, the instance is returned with no plugin loaded, so
            // every wrapper returns null.
            if (TextUtils.isEmpty(outputDirStr))
                return instance;
            DexClassLoader loader = null;
            // If creating the loader fails, the output directory's permissions are widened with a
            // shell chmod and the loader is built once more; a second failure propagates to the
            // caller.
            try {
                loader = new DexClassLoader(pluginJarPath, outputDirStr, null, context.getClassLoader());
            } catch (Exception e) {
                Shell.run("chmod 771 %s", new Object[]{outputDirStr});
                loader = new DexClassLoader(pluginJarPath, outputDirStr, null, context.getClassLoader());
            }
            // Class loading and instantiation errors are only logged, and the singleton stays
            // without a plugin.
            try {
                instance.pluginClass = loader.loadClass("com.miui.weather2.plugin.WeatherPlugin");
                instance.pluginInstance = instance.pluginClass.newInstance();
                instance.pluginMethods = instance.pluginClass.getMethods();
            } catch (Exception e) {
                Log.i("PluginManager", "PluginManager getInstance", e);
            }
        }
        return instance;
    }

    public static void copyPluginJar(Context context) {
        String fileDir = context.getFilesDir().getAbsolutePath();
        if (TextUtils.isEmpty(pluginJarPath))
            pluginJarPath = fileDir + File.separator + "weather_plugin.jar";
        WeatherUtils.copyAssetToFile(context, "weather_plugin.jar", pluginJarPath);
    }

    /**
     * An upload.jar in the cache replaces the plugin jar: the old jar is deleted and the upload is
     * renamed into its place. Without an upload file nothing changes.
     */
    public static void migrateUploadJar(Context context) {
        if (TextUtils.isEmpty(uploadJarPath))
            uploadJarPath = context.getCacheDir().getAbsolutePath() + File.separator + "upload.jar";
        String fileDir = context.getFilesDir().getAbsolutePath();
        if (TextUtils.isEmpty(pluginJarPath))
            pluginJarPath = fileDir + File.separator + "weather_plugin.jar";
        File uploadFile = new File(uploadJarPath);
        if (uploadFile.exists()) {
            File pluginFile = new File(pluginJarPath);
            pluginFile.delete();
            uploadFile.renameTo(pluginFile);
        }
    }

    /**
     * Matches by name only, so overloads are not told apart and the first match in getMethods
     * order wins. Any exception, such as pluginMethods being null after a failed load, deletes
     * both the plugin jar and the upload jar. Null is returned then, and also when no name
     * matches.
     */
    private static Method findPluginMethod(String methodName) {
        try {
            for (int i = 0; i < instance.pluginMethods.length; i++) {
                if (instance.pluginMethods[i].getName().equals(methodName)) {
                    return instance.pluginMethods[i];
                }
            }
        } catch (Exception e) {
            String fileDir = instance.mContext.getFilesDir().getAbsolutePath();
            if (TextUtils.isEmpty(pluginJarPath))
                pluginJarPath = fileDir + File.separator + "weather_plugin.jar";
            new File(pluginJarPath).delete();
            if (TextUtils.isEmpty(uploadJarPath))
                uploadJarPath = instance.mContext.getCacheDir().getAbsolutePath() + File.separator + "upload.jar";
            new File(uploadJarPath).delete();
        }
        return null;
    }

    public String getCityInfoByLocation(Context context, boolean force) {
        String city = null;
        try {
            // Prefers the variant that takes a force flag. If that method is absent, the
            // one-argument method is used and force is ignored.
            Method findPluginMethod = findPluginMethod("getCityInfoByLocationByForce");
            if (findPluginMethod != null) {
                city = (String) findPluginMethod.invoke(null, context, force);
            } else {
                city = (String) findPluginMethod("getCityInfoByLocation").invoke(null, context);
            }

        } catch (Exception e) {
            // A missing method surfaces here as a NullPointerException from invoking on null; it
            // is logged and the caller gets null.
            Log.i("PluginManager", "PluginManager getCityInfoByLocation", e);
        }
        return city;
    }

    public String getCityInfosByKeyword(HashMap<String, String> params, Context context) {
        String city = null;
        try {
            // The keyword parameters go through unchanged, and the plugin's String reply, which
            // CityQueryTask parses as city JSON, is returned.
            city = (String) findPluginMethod("getCityInfosByKeyword").invoke(null, params, context);
        } catch (Exception e) {
            Log.i("PluginManager", "PluginManager getCityInfosByKeyword", e);
        }
        return city;
    }

    public String getWeatherFromNetByAccurateInfo(HashMap<String, String> params, Context context) {
        String weatherInfo = null;
        try {
            weatherInfo = (String) findPluginMethod("getWeatherFromNetByAccurateInfo").invoke(null, params, context);
        } catch (Exception e) {
            Log.i("PluginManager", "PluginManager getWeatherFromNetByAccurateInfo", e);
        }
        return weatherInfo;
    }

    public String[] getDefaultHotCity(Context context) {
        String[] data = null;
        try {
            // The plugin's reply is cast to a String array of hot cities; any failure, including a
            // different return type, yields null.
            data = (String[]) (String[]) findPluginMethod("getDefaultHotCity").invoke(null, context);
        } catch (Exception e) {
            Log.i("PluginManager", "PluginManager getDefaultHotCity", e);
        }
        return data;
    }

    public String getWholeCityInfoByHalf(HashMap<String, String> params, Context context) {
        String city = null;
        try {
            city = (String) findPluginMethod("getWholeCityInfoByHalf").invoke(null, params, context);
        } catch (Exception e) {
            Log.i("PluginManager", "PluginManager getWholeCityInfoByHalf", e);
        }
        return city;
    }
}
