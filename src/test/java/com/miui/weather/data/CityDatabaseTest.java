package com.miui.weather.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.miui.weather.model.CityDetail;
import com.miui.weather.model.CityRecord;
import com.miui.weather.provider.SimpleWeatherProvider;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cities as the app reads and writes them, through SimpleWeatherProvider's authority. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CityDatabaseTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The bundled city database, as the provider copies it from its assets on first start.
        File file = new File(context.getDir("databases", 0), "weather_city.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE city (posID TEXT, name TEXT, pinyin TEXT, parent TEXT, longitude TEXT, latitude TEXT)");
        db.execSQL("INSERT INTO city VALUES ('101010100', '北京', 'beijing', '北京', '116.4', '39.9')");
        db.execSQL("INSERT INTO city VALUES ('101010200', '海淀', 'haidian', '北京', '116.3', '39.9')");
        db.execSQL("INSERT INTO city VALUES ('101020100', '上海', 'shanghai', '上海', '121.4', '31.2')");
        db.close();
        Robolectric.setupContentProvider(SimpleWeatherProvider.class, "selterixWeather");
    }

    @Test
    public void chosenCityReplacesTheLocatedOneAndKeepsItsOrder() {
        // A new weather database holds one selected city, Beijing.
        List<CityRecord> cities = CityDatabase.querySelectedCities(context);
        assertEquals(1, cities.size());
        assertEquals("101010100", cities.get(0).pid);

        CityDatabase.saveLocationCity(context, "海淀", "101010200");
        CityDatabase.insertCity(context, "上海", "101020100", 2, 0);
        CityDatabase.clearLocationCity(context);
        CityDatabase.saveLocationCity(context, "上海", "101020100");

        cities = CityDatabase.querySelectedCities(context);
        assertEquals(3, cities.size());
        assertEquals(1, cities.get(0).flag);
        assertEquals("上海", cities.get(0).name);
        assertEquals("101010100", cities.get(1).pid);
        assertEquals(2, cities.get(2).sortOrder);

        CityDatabase.deleteCity(context, "", "101010100");
        CityDatabase.clearCities(context);
        assertTrue(CityDatabase.querySelectedCities(context).isEmpty());
    }

    @Test
    public void searchAndPlaceNamesFindTheBundledCities() {
        assertEquals(3, CityDatabase.loadAllCities(context).size());
        List<CityDetail> found = CityDatabase.queryCities(context, "pinyin like 'h%'");
        assertEquals(1, found.size());
        assertEquals("海淀", found.get(0).displayName);
        assertEquals("北京", found.get(0).getExtraInfo());
        assertEquals("116.3", found.get(0).longitude);
        assertEquals("上海", CityDatabase.getCityName(context, "101020100"));

        // A typed filter that is no SQL gives no cities instead of an error.
        assertTrue(CityDatabase.queryCities(context, "name like '%").isEmpty());

        // A district name finds its city; an unknown district falls back to the city.
        android.location.Address address = new android.location.Address(java.util.Locale.CHINA);
        address.setSubLocality("海淀区");
        address.setLocality("北京市");
        assertEquals("101010200", CityDatabase.findCityByAddress(context, address).pid);
        address.setSubLocality("朝阳区");
        assertEquals("101010100", CityDatabase.findCityByAddress(context, address).pid);
    }
}
