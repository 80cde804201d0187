package com.miui.weather.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.miui.selterix.R;
import com.miui.weather.data.CityDatabase;
import com.miui.weather.model.CityRecord;
import com.miui.weather.model.WeatherDataManager;
import com.miui.weather.provider.SimpleWeatherProvider;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Find and add a city: the search screen over the city database that the app ships. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFindCityTest {
    private Context context;
    private ActivityFindCity activity;
    private GridView grid;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(SimpleWeatherProvider.class, "selterixWeather");
        activity = Robolectric.buildActivity(ActivityFindCity.class).setup().get();
        grid = (GridView) activity.findViewById(R.id.list);
    }

    private void type(String text) {
        ((TextView) activity.findViewById(R.id.search_input)).setText(text);
    }

    @Test
    public void typedCityIsChosenAndReplacesTheSelectedCities() throws Exception {
        // The shipped city database: pinyin, phone or area code, name.
        int all = grid.getAdapter().getCount();
        assertTrue(all > 30);
        assertEquals("Choose a city", activity.getTitle().toString()); // its own title, not the app's name
        // The search field shows above the cities, which fill the rest of the screen.
        View search = activity.findViewById(R.id.search_input);
        assertTrue(search.getHeight() > 0);
        assertTrue(grid.getTop() >= search.getBottom() && grid.getHeight() > 0);
        // Above them, while nothing is typed, the hint says what to type.
        TextView hint = activity.findViewById(R.id.empty_city_hint);
        assertTrue(hint.isShown());
        assertEquals("Type a city's name or its area code", hint.getText().toString());
        type("bei");
        assertEquals(1, grid.getAdapter().getCount());
        type("Shang");
        assertEquals(1, grid.getAdapter().getCount());
        // Two digits match a phone or area code prefix: Beijing's districts share 010.
        type("01");
        assertEquals(3, grid.getAdapter().getCount());
        type("广");
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_city_hint).getVisibility());
        type("");
        assertEquals(all, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_city_hint).getVisibility());

        ContentValues day = new ContentValues();
        day.put("begins", System.currentTimeMillis() - 1000);
        day.put("ends", System.currentTimeMillis() + 86400000L);
        context.getContentResolver().insert(Uri.parse("content://selterixWeather/daily_weather/101010100"), day);

        type("haid");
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
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("北京", ((TextView) activity.findViewById(R.id.search_input)).getText().toString());

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(grid.getAdapter().getCount() > 30);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
