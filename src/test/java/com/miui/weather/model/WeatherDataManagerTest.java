package com.miui.weather.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.miui.weather.provider.SimpleWeatherProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The forecast as the trend view and the home screen read it from SimpleWeatherProvider. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDataManagerTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(SimpleWeatherProvider.class, "selterixWeather");
    }

    private void addDay(String cityId, long begins, String range, String description) {
        ContentValues values = new ContentValues();
        values.put("city_name", "北京");
        values.put("temperature_range", range);
        values.put("description", description);
        values.put("begins", begins);
        values.put("ends", begins + DAY - 1);
        context.getContentResolver().insert(Uri.parse("content://selterixWeather/daily_weather/" + cityId), values);
    }

    @Test
    public void firstSelectedCityGetsItsComingDaysInOrder() {
        long today = System.currentTimeMillis() - 1000;
        addDay("101010100", today + DAY, "5℃~18℃", "晴");
        addDay("101010100", today - 2 * DAY, "0℃~1℃", "阴");
        addDay("101010100", today, "20℃~8℃", "小雨转晴");
        addDay("101010100", today + 2 * DAY, "3℃~9℃", "多云");
        addDay("101020100", today, "9℃~19℃", "雾");

        // The default selected city is Beijing; the day that has ended is left out.
        WeatherResult result = WeatherDataManager.getFirstCityWeather(context, 2);
        List<WeatherData> days = result.forecasts;
        assertEquals(2, days.size());
        assertEquals("小雨转晴", days.get(0).description);
        assertEquals(8, days.get(0).tempLow);
        assertEquals(20, days.get(0).tempHigh);
        assertEquals("20~8°", days.get(0).getTemperatureText());
        assertEquals(5, days.get(1).tempLow);
        assertTrue(!WeatherDataManager.isWeatherEmpty(context));

        assertNull(WeatherDataManager.queryWeather(context, null, 5));
        assertTrue(WeatherDataManager.queryWeather(context, "101280101", 5).forecasts.isEmpty());
    }

    @Test
    public void listenerGetsTheStoredWeatherWhenOnlyLocalIsAsked() {
        addDay("101020100", System.currentTimeMillis(), "9℃~19℃", "雾");
        final List<WeatherResult> got = new ArrayList<WeatherResult>();
        WeatherDataManager.loadWeather(context, "101020100", 5, true, new OnWeatherDataListener() {
            @Override
            public void onWeatherDataRead(WeatherResult weather) {
                got.add(weather);
            }
        });
        for (int i = 0; i < 50 && got.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(1, got.size());
        assertEquals("雾", got.get(0).forecasts.get(0).description);
    }
}
