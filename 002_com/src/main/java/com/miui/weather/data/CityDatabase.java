package com.miui.weather.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.weather.b.AddressComponentInfo;
import com.miui.weather.model.City;
import com.miui.weather.model.CityDetail;
import com.miui.weather.model.CityRecord;
import com.miui.weather.provider.AllWeatherContract;
import com.miui.weather.provider.CityContract;
import com.miui.weather.provider.HistoryCityContract;
import com.miui.weather.provider.HotCityContract;
import com.miui.weather.provider.SelectedCityContract;

import java.util.ArrayList;

/**
 * The cities as SimpleWeatherProvider keeps them: the bundled city table (posID, name, parent,
 * root, longitude, latitude, ...; its root is a city's alias), the hot and history cities, and the user's selected cities, where
 * flag 1 marks the city found by auto location.
 */
public class CityDatabase {

    /**
     * Rows of the city table that match the where clause (all rows for null); empty when the
     * bundled city database is missing.
     */
    public static ArrayList<CityDetail> queryCities(Context context, String where) {
        return queryCities(context, where, null);
    }

    public static ArrayList<CityDetail> loadAllCities(Context context) {
        return queryCities(context, null, null);
    }

    /**
     * The hot cities, shown before any search.
     */
    public static ArrayList<City> queryCities(Context context) {
        ArrayList<City> cities = new ArrayList<City>();
        Cursor cursor = context.getContentResolver().query(HotCityContract.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    City city = new City();
                    city.setPid(getString(cursor, "posID"));
                    city.setName(getString(cursor, "name"));
                    cities.add(city);
                }
            } finally {
                cursor.close();
            }
        }
        return cities;
    }

    /**
     * The selected cities, the located one first, then by position; the app shows the first.
     */
    public static ArrayList<CityRecord> querySelectedCities(Context context) {
        ArrayList<CityRecord> cities = new ArrayList<CityRecord>();
        Cursor cursor = context.getContentResolver().query(SelectedCityContract.CONTENT_URI, null, null, null, "flag DESC, position");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    CityRecord city = new CityRecord();
                    city.id = cursor.getInt(cursor.getColumnIndex("_id"));
                    city.pid = getString(cursor, "posID");
                    city.name = getString(cursor, "name");
                    city.displayName = city.name;
                    city.flag = cursor.getInt(cursor.getColumnIndex("flag"));
                    city.sortOrder = cursor.getInt(cursor.getColumnIndex("position"));
                    cities.add(city);
                }
            } finally {
                cursor.close();
            }
        }
        return cities;
    }

    public static Uri insertCity(Context context, String name, String pid, int position, int flag) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("posID", pid);
        values.put("flag", flag);
        values.put("position", position);
        return context.getContentResolver().insert(SelectedCityContract.CONTENT_URI, values);
    }

    /**
     * Records a chosen city in the history.
     */
    public static Uri addCityEntry(Context context, String name, String pid) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("posID", pid);
        return context.getContentResolver().insert(HistoryCityContract.CONTENT_URI, values);
    }

    public static int deleteCity(Context context, String name, String pid) {
        return context.getContentResolver().delete(SelectedCityContract.CONTENT_URI, "posID = ?", new String[]{pid});
    }

    public static void clearCities(Context context) {
        context.getContentResolver().delete(SelectedCityContract.CONTENT_URI, null, null);
    }

    public static void clearWeather(Context context) {
        context.getContentResolver().delete(AllWeatherContract.CONTENT_URI, null, null);
    }

    public static void clearLocationCity(Context context) {
        context.getContentResolver().delete(SelectedCityContract.CONTENT_URI, "flag = ?", new String[]{"1"});
    }

    public static void saveLocationCity(Context context, String name, String pid) {
        insertCity(context, name, pid, 0, 1);
    }

    /**
     * The name of the city with this pid in the city table, or "" when there is none.
     */
    public static String getCityName(Context context, String pid) {
        ArrayList<CityDetail> cities = queryCities(context, "posID = ?", new String[]{pid});
        return cities.isEmpty() ? "" : cities.get(0).name;
    }

    /**
     * The smallest known area of the address: district, then city, then province.
     */
    public static CityDetail findCityByAddress(Context context, Address address) {
        if (address == null) {
            return null;
        }
        return findCityByName(context, address.getSubLocality(), address.getLocality(), address.getAdminArea());
    }

    public static CityDetail findCityByComponents(Context context, AddressComponentInfo info) {
        if (info == null) {
            return null;
        }
        return findCityByName(context, info.subLocalityName, info.localityName, info.adminAreaName);
    }

    /**
     * A place name matches the city whose name it starts with, e.g. "海淀区" matches "海淀".
     */
    private static CityDetail findCityByName(Context context, String... names) {
        for (String name : names) {
            if (!TextUtils.isEmpty(name)) {
                ArrayList<CityDetail> cities = queryCities(context, "? LIKE name || '%'", new String[]{name});
                if (!cities.isEmpty()) {
                    return cities.get(0);
                }
            }
        }
        return null;
    }

    private static ArrayList<CityDetail> queryCities(Context context, String where, String[] args) {
        ArrayList<CityDetail> cities = new ArrayList<CityDetail>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CityContract.CONTENT_URI, null, where, args, null);
            while (cursor != null && cursor.moveToNext()) {
                CityDetail city = new CityDetail();
                city.setPid(getString(cursor, "posID"));
                city.setName(getString(cursor, "name"));
                city.setExtraInfo(getString(cursor, "parent"));
                String root = getString(cursor, "root");
                city.setAliases(root == null ? "" : root);
                city.longitude = getString(cursor, "longitude");
                city.latitude = getString(cursor, "latitude");
                cities.add(city);
            }
        } catch (Exception e) {
            // A bad typed filter or a missing city database gives no cities.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cities;
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }
}
