package com.miui.weather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.miui.weather.data.WeatherPrefs;
import com.miui.weather.model.WeatherDataManager;
import com.miui.weather.provider.SimpleWeatherProvider;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The refresh receiver, as the home screen's alarm and a manual refresh reach it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceUpdateWeatherTest {
    private Context context;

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
    public void alarmWithinTwoHoursRefreshesOnlyWithoutCachedWeather() {
        long recent = System.currentTimeMillis() - 60000;
        context.getSharedPreferences("miui", 0).edit().putLong("last_weather_update_time", recent).commit();
        // No weather is stored yet: the alarm refreshes even inside the gap.
        receive(new Intent(context, ServiceUpdateWeather.class));
        assertTrue(WeatherPrefs.getInstance(context).getLastWeatherUpdateTime() > recent);

        ContentValues values = new ContentValues();
        values.put("begins", System.currentTimeMillis() - 1000);
        values.put("ends", System.currentTimeMillis() + 86400000L);
        values.put("temperature_range", "1℃~9℃");
        context.getContentResolver().insert(Uri.parse("content://selterixWeather/daily_weather/101010100"), values);
        assertTrue(!WeatherDataManager.isWeatherEmpty(context));
        context.getSharedPreferences("miui", 0).edit().putLong("last_weather_update_time", recent).commit();
        receive(new Intent(context, ServiceUpdateWeather.class));
        assertEquals(recent, WeatherPrefs.getInstance(context).getLastWeatherUpdateTime());
    }
}
