package com.miui.weather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.miui.weather.data.WeatherPrefs;
import com.miui.weather.model.WeatherDataManager;
import com.miui.weather.provider.SimpleWeatherProvider;

import com.miui.weather.data.CityDatabase;
import com.miui.weather.model.CityRecord;
import com.miui.weather.model.WeatherResult;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The refresh receiver, as the home screen's alarm and a manual refresh reach it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceUpdateWeatherTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static StubServer server;
    private Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0, tmp.newFolder("data"));
        File forecasts = new File(server.folder("weather"), "forecast");
        forecasts.mkdirs();
        String days = "小雨转阴\t12\t7\t东风\n阴\t11\t6\t北风\n晴\t14\t5\t北风\n晴\t13\t4\t北风\n多云\t12\t5\t东风\n阴\t10\t6\t东风\n";
        Files.write(new File(forecasts, "101020100.txt").toPath(), ("city\t上海\tshanghai\t上海\t021\t310000\t121.47\t31.23\n"
                + days).getBytes("UTF-8"));
        Files.write(new File(forecasts, "101010100.txt").toPath(), ("city\t北京\tbeijing\t北京\t010\t110000\t116.40\t39.90\n"
                + days).getBytes("UTF-8"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Both keep what they read in statics; each test has a new application.
        Field prefs = WeatherPrefs.class.getDeclaredField("sInstance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        Field setting = WeatherDataManager.class.getDeclaredField("autoLocationSetting");
        setting.setAccessible(true);
        setting.set(null, null);
        Robolectric.setupContentProvider(SimpleWeatherProvider.class, "selterixWeather");
        // A fixed city: weather is refreshed without locating first.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_weather_is_auto_location", false).commit();
    }

    private void receive(Intent intent) {
        new ServiceUpdateWeather().onReceive(context, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alarmIsSetAndManualRefreshAlwaysRequestsWeather() {
        ServiceUpdateWeather.startUpdate(context, true);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertEquals(7200000L, shadowOf(alarms).getNextScheduledAlarm().interval);
        ServiceUpdateWeather.stopUpdate(context);
        assertEquals(null, shadowOf(alarms).getNextScheduledAlarm());

        long before = System.currentTimeMillis() - 1;
        context.getSharedPreferences("miui", 0).edit().putLong("last_weather_update_time", before - 60000).commit();
        receive(new Intent(context, ServiceUpdateWeather.class).setAction("com.miui.selterix_MANUAL_REFRESH_WEATHER"));
        assertTrue(WeatherPrefs.getInstance(context).getLastWeatherUpdateTime() >= before);
    }

    @Test
    public void manualRefreshStoresTheServersForecastOfTheSelectedCity() throws Exception {
        CityDatabase.insertCity(context, "上海", "101020100", 0, 0);
        receive(new Intent(context, ServiceUpdateWeather.class).setAction("com.miui.selterix_MANUAL_REFRESH_WEATHER"));
        WeatherResult result = null;
        for (int i = 0; i < 200 && (result == null || result.forecasts.size() < 5); i++) { // the days are written one by one
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            result = WeatherDataManager.queryWeather(context, "101020100", 5);
        }
        assertEquals(5, result.forecasts.size());
        assertEquals("上海", result.forecasts.get(0).cityName);
        assertEquals("小雨转阴", result.forecasts.get(0).description);
        assertEquals(7, result.forecasts.get(0).tempLow);
        assertEquals(12, result.forecasts.get(0).tempHigh);
        assertEquals("阴", result.forecasts.get(1).description);
    }

    @Test
    public void firstAlarmWithAutoLocationAddsTheHostsCityAndItsForecast() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_weather_is_auto_location", true).commit();
        receive(new Intent(context, ServiceUpdateWeather.class));
        WeatherResult result = null;
        for (int i = 0; i < 200 && (result == null || result.forecasts.size() < 5); i++) { // located, then written day by day
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            result = WeatherDataManager.queryWeather(context, "101010100", 5);
        }
        CityRecord located = CityDatabase.querySelectedCities(context).get(0);
        assertEquals("101010100", located.pid);
        assertEquals(1, located.flag);
        assertEquals("北京", result.forecasts.get(0).cityName);
        assertEquals("小雨转阴", result.forecasts.get(0).description);
        assertTrue(WeatherDataManager.isAutoLocation(context));
    }

    @Test
    public void theLaunchersAlarmIsDueAtOnceAndTheHostFiresItAsTheStartCommandDoes() throws Exception {
        CityDatabase.insertCity(context, "上海", "101020100", 0, 0);
        ServiceUpdateWeather.startUpdate(context, true); // as Launcher does once the desktop is bound
        assertEquals(1, com.miui.selterix.host.Host.fireAlarms(RuntimeEnvironment.getApplication()).size());
        WeatherResult result = null;
        for (int i = 0; i < 200 && (result == null || result.forecasts.size() < 5); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            result = WeatherDataManager.queryWeather(context, "101020100", 5);
        }
        assertEquals("上海", result.forecasts.get(0).cityName);
        // It repeats in two hours, not at once again.
        assertEquals(0, com.miui.selterix.host.Host.fireAlarms(RuntimeEnvironment.getApplication()).size());
    }

    @Test
    public void alarmWithinTwoHoursRefreshesOnlyWithoutCachedWeather() throws Exception {
        long recent = System.currentTimeMillis() - 60000;
        context.getSharedPreferences("miui", 0).edit().putLong("last_weather_update_time", recent).commit();
        // No weather is stored yet: the alarm refreshes even inside the gap.
        receive(new Intent(context, ServiceUpdateWeather.class));
        assertTrue(WeatherPrefs.getInstance(context).getLastWeatherUpdateTime() > recent);

        // That refresh's weather for the default city lands (its fetch replaces the city's days).
        WeatherResult result = null;
        for (int i = 0; i < 200 && (result == null || result.forecasts.size() < 5); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            result = WeatherDataManager.queryWeather(context, "101010100", 5);
        }
        assertTrue(!WeatherDataManager.isWeatherEmpty(context));
        context.getSharedPreferences("miui", 0).edit().putLong("last_weather_update_time", recent).commit();
        receive(new Intent(context, ServiceUpdateWeather.class));
        assertEquals(recent, WeatherPrefs.getInstance(context).getLastWeatherUpdateTime());
    }

    @Test
    public void theDesktopsWeatherAnimationReadsARefreshWithoutFetchingAgain() throws Exception {
        CityDatabase.insertCity(context, "上海", "101020100", 0, 0);
        com.android.launcher2.Launcher.setWeatherAnimationStatus(true); // the launcher setting's weather animation
        android.view.LayoutInflater.from(context).inflate(com.miui.selterix.R.layout.weather_background, null); // as Launcher builds it
        final int[] changes = {0};
        context.getContentResolver().registerContentObserver(Uri.parse("content://selterixWeather/weather"), true,
                new android.database.ContentObserver(null) { public void onChange(boolean self) { changes[0]++; } });
        receive(new Intent(context, ServiceUpdateWeather.class).setAction("com.miui.selterix_MANUAL_REFRESH_WEATHER"));
        for (int i = 0; i < 40; i++) { // the forecast is stored, and the background reads it
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(changes[0] > 0);
        changes[0] = 0;
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, changes[0]); // no fetch of its own, whose change fetched again without end
    }

    @Test
    public void theHourlyAnimationTimerStandsBesideTheWeatherAlarm() {
        com.android.launcher2.WeatherBackground.setWeatherAnimationTimer(context); // as Launcher starts, the animation on
        ServiceUpdateWeather.startUpdate(context, true);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        com.android.launcher2.WeatherBackground.cancelWeatherAnimationTimer(context);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size()); // the weather alarm stays
    }
}
