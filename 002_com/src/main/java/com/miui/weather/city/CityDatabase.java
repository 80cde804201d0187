/*
 * Reads and writes downloaded city data through a content provider, which has one location table
 * keyed by pid and one localized-name table per language. The language string is appended to the
 * table URI. Lookups by pid escape the pid with DatabaseUtils.sqlEscapeString and take the first
 * matching row. The query helpers swallow exceptions and return the rows read so far, so callers
 * get a shorter or empty list rather than an error. saveBundle stores a parsed JSON city as one
 * location row plus one name row per localized entry. getCityName falls back to the CityDatabase
 * in the data package when no localized name is found.
 */
package com.miui.weather.city;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.weather.model.JsonCity;
import com.miui.weather.model.LocalizedCity;
import com.miui.weather.model.LocationInfo;
import com.miui.weather.provider.DlCityMetadataContract;

import java.util.ArrayList;

public class CityDatabase {
    /**
     * string is the pid and string2 the language. The first row's name is returned. When there is
     * no row or the name is empty, the data-package lookup's result is returned instead.
     */
    public static String getCityName(Context context, String string, String string2) {
        String string3 = "";
        // sqlEscapeString wraps the pid in single quotes and doubles any inner quote, so a pid
        // like a'b becomes 'a''b' and stays one literal.
        ArrayList<LocalizedCity> arrayList = CityDatabase.queryCityNames(context, string2, "pid= " + DatabaseUtils.sqlEscapeString(string));
        if (arrayList.size() > 0) {
            string3 = arrayList.get(0).name;
        }
        if (TextUtils.isEmpty(string3)) {
            string3 = com.miui.weather.data.CityDatabase.getCityName(context, string);
        }
        return string3;
    }

    /**
     * The argument order differs from getCityName: the language comes first and the pid second.
     * Returns null when no row matches, otherwise the first of possibly several rows.
     */
    public static LocalizedCity findCity(Context context, String string, String string2) {
        ArrayList<LocalizedCity> arrayList = CityDatabase.queryCityNames(context, string, "pid= " + DatabaseUtils.sqlEscapeString(string2));
        if (arrayList.size() <= 0) {
            return null;
        }
        return arrayList.get(0);
    }

    /**
     * string is a raw WHERE clause passed unchanged to the provider, so callers must escape any
     * values they put in it, as findLocation does.
     */
    public static ArrayList<LocationInfo> queryLocations(Context context, String string) {
        ArrayList<LocationInfo> arrayList = new ArrayList<LocationInfo>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DlCityMetadataContract.CONTENT_URI, null, string, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    LocationInfo location = new LocationInfo();
                    // This column-to-field pairing matches the one insertLocation writes, so a row
                    // stored there reads back into the same fields.
                    location.countryName = cursor.getString(cursor.getColumnIndex("altitude"));
                    location.district = cursor.getString(cursor.getColumnIndex("areaCode"));
                    location.province = cursor.getString(cursor.getColumnIndex("phoneCode"));
                    location.setPid(cursor.getString(cursor.getColumnIndex("pid")));
                    location.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                    location.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                    arrayList.add(location);
                }
            }
        }
        catch (Exception ex) {
            // Any failure ends the loop early; rows added before it are still returned, and the
            // cursor is still closed in finally.
            ex.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * string is the language suffix of the table URI and string2 the raw selection. Each row's
     * searchKeys value is split into region and extraInfo by splitKey.
     */
    public static ArrayList<LocalizedCity> queryCityNames(Context context, String string, String string2) {
        ArrayList<LocalizedCity> arrayList = new ArrayList<LocalizedCity>();
        Cursor cursor = null;
        try {
            // The language is appended exactly as given; only the copy stored on each result is
            // lowercased.
            Uri uri = Uri.parse("content://selterixWeather/dlcityname_" + string);
            cursor = context.getContentResolver().query(uri, null, string2, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    LocalizedCity localizedCity = new LocalizedCity();
                    // If searchKeys is null, splitKey throws, the catch below ends the loop, and
                    // later rows are not read.
                    String string3 = cursor.getString(cursor.getColumnIndex("searchKeys"));
                    localizedCity.region = CityDatabase.splitKey(0, string3);
                    localizedCity.extraInfo = CityDatabase.splitKey(1, string3);
                    localizedCity.name = cursor.getString(cursor.getColumnIndex("name"));
                    localizedCity.aliases = cursor.getString(cursor.getColumnIndex("belongings"));
                    localizedCity.language = string.toLowerCase();
                    localizedCity.setPid(cursor.getString(cursor.getColumnIndex("pid")));
                    arrayList.add(localizedCity);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Returns the n-th ':'-separated part, or "" when there are fewer parts. Example: "east:coast"
     * gives "east" for 0 and "coast" for 1, while "east" gives "" for 1. String.split drops
     * trailing empty parts, so "east:" also has just one part.
     */
    private static String splitKey(int n, String string) {
        String[] arrstring = string.split(":");
        if (n < arrstring.length) {
            return arrstring[n];
        }
        return "";
    }

    /**
     * Inverse of splitKey for two parts. A null argument is concatenated as the text "null", which
     * splitKey would later hand back as that text.
     */
    private static String joinKeys(String string, String string2) {
        return string + ":" + string2;
    }

    /**
     * Writes a new row without looking for an existing row with the same pid, and returns the
     * provider's URI for it.
     */
    public static Uri insertLocation(Context context, LocationInfo locationInfo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("altitude", locationInfo.countryName);
        contentValues.put("areaCode", locationInfo.district);
        contentValues.put("phoneCode", locationInfo.province);
        contentValues.put("pid", locationInfo.getPid());
        contentValues.put("longitude", locationInfo.longitude);
        contentValues.put("latitude", locationInfo.latitude);
        return context.getContentResolver().insert(DlCityMetadataContract.CONTENT_URI, contentValues);
    }

    public static Uri insertCityName(Context context, LocalizedCity localizedCity) {
        ContentValues contentValues = new ContentValues();
        // The target table is chosen by the city's own language, the same suffix queryCityNames
        // uses for reads.
        Uri uri = Uri.parse("content://selterixWeather/dlcityname_" + localizedCity.language);
        contentValues.put("name", localizedCity.name);
        contentValues.put("searchKeys", CityDatabase.joinKeys(localizedCity.region, localizedCity.extraInfo));
        contentValues.put("belongings", localizedCity.aliases);
        contentValues.put("pid", localizedCity.getPid());
        return context.getContentResolver().insert(uri, contentValues);
    }

    /**
     * Nothing is written unless both the location and the localized list are present, so a bundle
     * missing either leaves the provider untouched. Insert results are not checked.
     */
    public static void saveBundle(Context context, JsonCity jsonCity) {
        LocationInfo locationInfo = jsonCity.getLocation();
        if (locationInfo == null) {
            return;
        }
        ArrayList<LocalizedCity> arrayList = jsonCity.getLocalizedCities();
        if (arrayList == null) {
            return;
        }
        CityDatabase.insertLocation(context, locationInfo);
        // One name row is written per list entry; an empty list stores the location alone.
        int n = 0;
        while (n < arrayList.size()) {
            CityDatabase.insertCityName(context, arrayList.get(n));
            ++n;
        }
    }

    /**
     * Works like findCity but against the location table; returns null when the pid has no row.
     */
    public static LocationInfo findLocation(Context context, String string) {
        ArrayList<LocationInfo> arrayList = CityDatabase.queryLocations(context, "pid = " + DatabaseUtils.sqlEscapeString(string));
        if (arrayList.size() <= 0) {
            return null;
        }
        return arrayList.get(0);
    }

    /**
     * Queries once per locale the system assets report, using each locale string as the table
     * suffix. Locales with no row for the pid are skipped, so the result can be empty and holds at
     * most one city per locale.
     */
    public static ArrayList<LocalizedCity> findCityNameInLocales(Context context, String string) {
        ArrayList<LocalizedCity> arrayList = new ArrayList<LocalizedCity>();
        context.getResources();
        // Resources.getSystem gives the framework's resources, so the locale list is the system's
        // rather than the app's.
        String[] arrstring = Resources.getSystem().getAssets().getLocales();
        int n = 0;
        while (n < arrstring.length) {
            LocalizedCity localizedCity = CityDatabase.findCity(context, arrstring[n], string);
            if (localizedCity != null) {
                arrayList.add(localizedCity);
            }
            ++n;
        }
        return arrayList;
    }

}
