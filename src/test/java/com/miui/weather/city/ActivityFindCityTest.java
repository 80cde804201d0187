package com.miui.weather.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.miui.selterix.R;
import com.miui.weather.data.CityDatabase;
import com.miui.weather.model.CityRecord;
import com.miui.weather.model.WeatherDataManager;
import com.miui.weather.provider.SimpleWeatherProvider;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Find and add a city: the search screen over the bundled city database. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFindCityTest {
    private Context context;
    private ActivityFindCity activity;
    private GridView grid;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        File file = new File(context.getDir("databases", 0), "weather_city.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE city (posID TEXT, name TEXT, pinyin TEXT, parent TEXT, root TEXT, area_code TEXT, phone_code TEXT)");
        db.execSQL("INSERT INTO city VALUES ('101010100', '北京', 'beijing', '北京', '北京', '110000', '010')");
        db.execSQL("INSERT INTO city VALUES ('101010200', '海淀', 'haidian', '北京', '北京', '110108', '010')");
        db.execSQL("INSERT INTO city VALUES ('101020100', '上海', 'shanghai', '上海', '上海', '310000', '021')");
        db.close();
        Robolectric.setupContentProvider(SimpleWeatherProvider.class, "selterixWeather");
        activity = Robolectric.buildActivity(ActivityFindCity.class).setup().get();
        grid = (GridView) activity.findViewById(R.id.list);
    }

    private void type(String text) {
        ((TextView) activity.findViewById(R.id.search_input)).setText(text);
    }

    @Test
    public void typedCityIsChosenAndReplacesTheSelectedCities() throws Exception {
        assertEquals(3, grid.getAdapter().getCount());
        type("h");
        assertEquals(1, grid.getAdapter().getCount());
        // Two digits match a phone or area code prefix.
        type("01");
        assertEquals(2, grid.getAdapter().getCount());

        ContentValues day = new ContentValues();
        day.put("begins", System.currentTimeMillis() - 1000);
        day.put("ends", System.currentTimeMillis() + 86400000L);
        context.getContentResolver().insert(Uri.parse("content://selterixWeather/daily_weather/101010100"), day);

        type("h");
        grid.performItemClick(null, 0, 0);
        assertTrue(activity.isFinishing());
        List<CityRecord> cities = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            cities = CityDatabase.querySelectedCities(context);
            if (cities.size() == 1 && "101010200".equals(cities.get(0).pid)) {
                break;
            }
            Thread.sleep(20);
        }
        assertEquals(1, cities.size());
        assertEquals("海淀", cities.get(0).name);
        assertEquals(0, cities.get(0).flag);
        // The old city's weather goes with it.
        assertTrue(WeatherDataManager.queryWeather(context, "101010100", 5).forecasts.isEmpty());
    }

    @Test
    public void provinceOpensItsCitiesAndBackClearsTheSearchFirst() {
        // Beijing's code is a province's: the tap lists the cities under it instead.
        grid.performItemClick(null, 0, 0);
        assertFalse(activity.isFinishing());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("北京", ((TextView) activity.findViewById(R.id.search_input)).getText().toString());

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(3, grid.getAdapter().getCount());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
