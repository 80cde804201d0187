/*
 * Receives a repeating two-hour alarm plus manual and test broadcasts, and refreshes weather for
 * the saved cities, locating the device first when auto-location is on. startUpdate and stopUpdate
 * schedule and cancel that alarm; onReceive stores the Context that every later step reads from
 * mContext. Location goes through MessageLocator and CityUpdateHandler, which saves the city and
 * calls refreshWeatherInfo with force on. Unless forced, weather and location refreshes are each
 * limited to one per two hours by times kept in WeatherPrefs.
 */
package com.miui.weather.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.android.launcher2.WeatherBackground;
import com.miui.weather.b.MessageLocator;
import com.miui.weather.data.WeatherPrefs;
import com.miui.weather.model.CityRecord;
import com.miui.weather.model.WeatherDataManager;
import com.miui.weather.model.WeatherLoader;
import com.miui.weather.model.WeatherResult;
import com.xiaomi.common.library.thread.UiThread;
import miui.provider.yellowpage.utils.NetworkUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 后台更新天气时执行定位与刷新天气的动作
 */
public class ServiceUpdateWeather extends BroadcastReceiver {

    static final String Weather_TAG = "GetLocation-ServiceUpdateWeather";

    private static final long Weather_UPDATE_INTERVAL = 7200000L;

    /**
     * Minimum gap between non-forced weather or location refreshes, the same two hours as the
     * alarm period.
     */
    private static final long UPDATE_WEATHER_TIME_GAP = 7200000L;

    private static final String ACTION_CHANGE_WEATHER_FOR_TEST = "com.miui.selterix_CHANGE_WEATHER_FOR_TEST";

    private static final String ACTION_CHANGE_AUTO_LOC_CITY_FOR_TEST = "com.miui.selterix_CHANGE_AUTO_LOC_CITY_FOR_TEST";

    private static final String MANUAL_REFRESH_WEATHER = "com.miui.selterix_MANUAL_REFRESH_WEATHER";

    /**
     * The active locator, kept so a new request or CityUpdateHandler can stop it; null when none
     * runs.
     */
    MessageLocator locationHelper = null;

    static final String TAG = Weather_TAG;

    /** Where the weather animation is downloaded to: the file that the launcher's weather background plays. */
    static final String ANIMATION_PATH = WeatherBackground.weatherAniPath;

    /** Whether the last download of the weather animation succeeded. */
    boolean animationDownloaded = false;

    /**
     * The alarm's explicit Intent makes the system create this receiver, which needs a public
     * no-argument constructor.
     */
    public ServiceUpdateWeather() {
    }

    /**
     * Set at the start of each onReceive and null before; the refresh methods and helper classes
     * read it.
     */
    Context mContext = null;

    public static void startUpdate(Context context, boolean immediate) {
        Log.i(Weather_TAG, "startUpdate...");
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long startMillis = 0;
        // With immediate, trigger time 0 is already past in elapsed realtime, so the first alarm
        // fires at once; otherwise it first fires two hours from now. ELAPSED_REALTIME does not
        // wake the device.
        if (!immediate) {
            startMillis = SystemClock.elapsedRealtime() + Weather_UPDATE_INTERVAL;
        }
        alarm.setRepeating(AlarmManager.ELAPSED_REALTIME, startMillis,
                Weather_UPDATE_INTERVAL, PendingIntent.getBroadcast(context, 0, new Intent(context,
                        ServiceUpdateWeather.class), PendingIntent.FLAG_CANCEL_CURRENT));

    }


    public static void stopUpdate(Context context) {
        Log.i(Weather_TAG, "stopUpdate...");
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Same Intent and request code as startUpdate, so cancel finds the scheduled alarm.
        PendingIntent sender = PendingIntent.getBroadcast(
                context, 0, new Intent(context, ServiceUpdateWeather.class),
                PendingIntent.FLAG_CANCEL_CURRENT);

        alarm.cancel(sender);
    }

    @Override
    public void onReceive(Context context, Intent inIntent) {
        mContext = context;
        String action = inIntent.getAction();
        if (ACTION_CHANGE_WEATHER_FOR_TEST.equals(action)) {
            // 测试广播，不做处理
        }else  if (ACTION_CHANGE_AUTO_LOC_CITY_FOR_TEST.equals(action)) {
            requestLocation(true);
        } else {
            // Without network nothing is fetched; a manual refresh only warns when the first city
            // has no stored forecast.
            if (NetworkUtils.isNetworkAvailable(context)) {
                if (MANUAL_REFRESH_WEATHER.equals(action)) {
                    Log.i(Weather_TAG, "==== ServiceUpdateWeather onReceive  force update ...");
                    updateWeather(inIntent, true);
                } else {
                    Log.i(Weather_TAG, "==== ServiceUpdateWeather onReceive  check time gap update...");
                    updateWeather(inIntent, false);
                }
                WeatherBackground.onTimeTrigger(context);
            } else {
                if (MANUAL_REFRESH_WEATHER.equals(action)) {
                    List<CityRecord> list = WeatherDataManager.getCityList(mContext);
                    if (list.size() > 0) {
                        WeatherResult result = WeatherDataManager.queryWeather(mContext, list.get(0).pid, 1);
                        if (result == null || result.forecasts == null || result.forecasts.size() == 0) {
                            // Posted instead of shown directly so the toast is made on the UI
                            // thread.
                            UiThread.post(new NoNetworkToast(this));
                        }
                    }
                }
                Log.i(Weather_TAG, "==== ServiceUpdateWeather onReceive  no network available... do nothing...");
            }
        }
    }

    private void updateWeather(Intent inIntent, boolean force) {
        if (WeatherDataManager.isAutoLocation(mContext)) {
            Log.i(Weather_TAG, "==== ServiceUpdateWeather update  first upate location and " +
                    "update weather info ...");
            // In auto-location mode weather is refreshed later by CityUpdateHandler once a city
            // arrives, and only if the location request is not throttled.
            refreshLocation(force);
        } else {
            Log.i(Weather_TAG, "==== ServiceUpdateWeather update  just update weather info ...");
            refreshWeatherInfo(WeatherDataManager.getCityList(mContext),
                    force);
        }
    }

    final void refreshWeatherInfo(List<CityRecord> cities, boolean force) {
        if (force) {
            //  强制刷新天气
            requestWeatherForCities(cities);
            // 记录刷新时间
            WeatherPrefs.getInstance(mContext).updateWeatherTime();
        } else {
            final WeatherPrefs dbManager = WeatherPrefs.getInstance(mContext);
            long lastUpdate = dbManager.getLastWeatherUpdateTime();

            long gap = System.currentTimeMillis() - lastUpdate ;
            // A negative gap means the clock is behind the stored time and counts as elapsed.
            // Example: a last update 90 minutes ago gives 5,400,000 ms, under 7,200,000, so the
            // else branch runs.
            if (gap >= UPDATE_WEATHER_TIME_GAP || gap < 0) {

                Log.e(Weather_TAG, "==== ServiceUpdateWeather refreshWeatherInfo  ...");

                requestWeatherForCities(cities);
                // 记录刷新时间
                dbManager.updateWeatherTime();
            } else {

                // Within the interval a refresh still happens when the first city has no cached
                // forecast.
                WeatherResult result = WeatherDataManager.getFirstCityWeather(mContext, 5);
                if (result == null || result.forecasts == null || result.forecasts.size() == 0 ) {
                    // 间隔未到但没有天气数据，仍然刷新
                    requestWeatherForCities(cities);
                    dbManager.updateWeatherTime();
                } else {
                    Log.e(Weather_TAG, "==== ServiceUpdateWeather refreshWeatherInfo  too requently ...");
                }
            }
        }
    }

    private void requestWeatherForCities(List<CityRecord> cities) {
        // One loader serves every city; the listener given here does nothing with results.
        WeatherLoader requester = new WeatherLoader(mContext, new WeatherUpdateListener(this));
        for (int i =0;i<cities.size();i++) {
            String city = cities.get(i).pid;
            requester.startLoading(city, 1, false);
        }
    }

    final String getTime() {
        return Calendar.getInstance().getTime().toLocaleString();
    }

    private void requestLocation(boolean isShowLoc) {
        Log.w(Weather_TAG, "ServiceUpdateWeather  requestLocation " + getTime());
        // Stopping the previous locator first keeps at most one held per receiver instance.
        if(locationHelper != null){
            locationHelper.stop();
            locationHelper = null;
        }

        CityUpdateHandler handler = new CityUpdateHandler(this);
        // isShowLoc is true only for the test broadcast.
        locationHelper = MessageLocator.create(mContext, handler,isShowLoc);
    }

    /** Locates the device, and its city becomes the located one. */
    final void autoLocateCity() {
        requestLocation(false);
    }

    /** Locates the device again now, however recent the last location is. */
    final void refreshCityFromLocation() {
        refreshLocation(true);
    }

    private void refreshLocation(boolean force) {
        Log.w(Weather_TAG, "ServiceUpdateWeather   refreshLocation " + getTime());
        // A forced location also records the GPS time, so a non-forced call within two hours is
        // skipped.
        if(force) {
            requestLocation(false);
            WeatherPrefs.getInstance(mContext).recordGpsUpdate();
        }else{
            WeatherPrefs dbWorker = WeatherPrefs.getInstance(mContext);
            long lastUpdate = dbWorker.getLastGpsUpdateTime();
            long gap = System.currentTimeMillis() - lastUpdate;
            // When throttled nothing runs, not even a weather refresh, since updateWeather sent
            // auto-location here instead.
            if (gap >= UPDATE_WEATHER_TIME_GAP || gap < 0) {
                Log.i(Weather_TAG, "==== ServiceUpdateWeather refreshLocation  requestLocation ...");
                requestLocation(false);
                dbWorker.recordGpsUpdate();
            } else {
                // So frequently
                Log.e(Weather_TAG, "==== ServiceUpdateWeather refreshLocation  too requently ...");
            }
        }
    }
}
