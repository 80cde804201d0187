package com.miui.weather.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.format.DateFormat;

import com.miui.weather.model.DailyForecast;
import com.miui.weather.model.ForecastFormatter;
import com.miui.weather.model.WeatherData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The forecast rows that the trend view draws. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrendForecastTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private WeatherData day(long date, String temperature, String description) {
        WeatherData data = new WeatherData(context);
        data.cityId = "101280601";
        data.forecastDate = date;
        data.description = description;
        data.parseTemperature(temperature, false);
        return data;
    }

    @Test
    public void tonightOnlyTodayBorrowsTomorrowsHighAndSplitsDayFromNight() {
        long now = System.currentTimeMillis();
        List<WeatherData> days = new ArrayList<WeatherData>();
        days.add(day(now, "低温:5℃", "晴转多云"));
        days.add(day(now + 86400000L, "16℃~6℃", "雾"));
        ArrayList<DailyForecast> rows = new ForecastFormatter().formatForecast(days, context);

        assertEquals("Today", rows.get(0).weekdayName);
        assertTrue(rows.get(0).tempFallback);
        assertEquals(16, rows.get(0).highTemp);
        assertEquals("5°", rows.get(0).lowTempText);
        assertEquals("晴", rows.get(0).dayWeather);
        assertEquals("多云", rows.get(0).nightWeather);
        assertEquals("Low:5°", rows.get(0).dayCode);
        assertEquals("雾", rows.get(1).nightWeather);
        assertEquals("16°", rows.get(1).highTempText);
        // In English the second day keeps its weekday instead of "Tomorrow".
        assertEquals(DateFormat.format("EEEE", now + 86400000L + 1000).toString(), rows.get(1).weekdayName);

        ViewTrend trend = new ViewTrend(context);
        assertTrue(trend.setTrendData(days));
        assertFalse(trend.setTrendData(null));
    }

    @Test
    public void tonightAloneKeepsItsLowAndDrawsNoBorrowedHigh() {
        List<WeatherData> days = new ArrayList<WeatherData>();
        days.add(day(System.currentTimeMillis(), "低温:5℃", "晴"));
        ArrayList<DailyForecast> rows = new ForecastFormatter().formatForecast(days, context);

        assertEquals(1, rows.size());
        assertFalse(rows.get(0).tempFallback);
        assertEquals("5°", rows.get(0).lowTempText);
    }

    @Test
    public void aTrendViewDrawsItsOwnDaysWhenAnotherShowsMore() {
        long now = System.currentTimeMillis();
        List<WeatherData> twoDays = new ArrayList<WeatherData>();
        List<WeatherData> fiveDays = new ArrayList<WeatherData>();
        for (int i = 0; i < 5; i++) {
            WeatherData d = day(now + i * 86400000L, "16℃~6℃", "晴");
            if (i < 2) {
                twoDays.add(d);
            }
            fiveDays.add(d);
        }
        ViewTrend first = new ViewTrend(context);
        ViewTrend second = new ViewTrend(context);
        for (ViewTrend trend : new ViewTrend[] {first, second}) {
            trend.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY));
            trend.layout(0, 0, 720, 480);
        }
        assertTrue(first.setTrendData(twoDays));
        assertTrue(second.setTrendData(fiveDays));

        // The first view draws its two days; the second's five don't reach it.
        first.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 480, android.graphics.Bitmap.Config.ARGB_8888)));
    }
}
