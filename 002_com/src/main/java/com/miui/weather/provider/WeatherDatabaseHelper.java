/*
 * Creates and versions weather.db through SQLiteOpenHelper at schema version 8. onCreate builds
 * six tables for air quality, alerts, weather, selected cities, widgets and history cities, and
 * seeds one default selected city. Any change of version drops all six tables and rebuilds them,
 * so stored rows are lost on upgrade, while a downgrade only logs and keeps the tables as they
 * are.
 */
package com.miui.weather.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class WeatherDatabaseHelper extends SQLiteOpenHelper {

    public WeatherDatabaseHelper(Context context) {
        // Raising 8 makes existing installs run onUpgrade, which wipes every table.
        super(context, "weather.db", null, 8);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("Create table if not exists aqiinfo( _id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "city_id VARCHAR(50) , " +  // 位置ID
                "city VARCHAR(20) , " +  // 位置名称
                "aqi VARCHAR(20) , " +  // 空气质量指数
                "pm25 VARCHAR(20) , " +  // pm25
                "pm10 VARCHAR(20) , " +  // pm10
                "so2 VARCHAR(20) , " +  // so2
                "no2 VARCHAR(20) , " +  // no2
                "pub_time VARCHAR(30) , " +  // 发布时间
                "src VARCHAR(50) , " +  // 来源
                "spot VARCHAR(50) " +  // 空气站
                ")");

        db.execSQL("Create table if not exists alertinfo( _id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "city_id VARCHAR(50) , " +  // 位置ID
                "city VARCHAR(20) , " +  // 位置名称
                "alert VARCHAR(50) , " +
                "pub_time VARCHAR(30) , " +
                "level INTEGER , " +
                "title VARCHAR(50) , " +
                "detail VARCHAR(500) " +
                ")");

        db.execSQL("CREATE TABLE weather (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "timestamp INTEGER , " +
                "city_id VARCHAR(50) , " +
                "begins INTEGER , " +
                "ends INTEGER , " +
                "city_name VARCHAR(20) , " +
                "description VARCHAR(20) , " +
                "publish_time VARCHAR(20) , " +
                "temperature VARCHAR(10) , " +
                "temperature_range VARCHAR(20) , " +
                "wind VARCHAR(20) , " +
                "humidity VARCHAR(20) , " +
                "sunrise VARCHAR(20) , " +
                "sunset VARCHAR(20) , " +
                "data1 VARCHAR(200) , " +
                "weather_type INTEGER " +
                ")");

        // _id here is an INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may reuse freed ids,
        // unlike the three tables above.
        db.execSQL("CREATE TABLE selectedcity (_id INTEGER PRIMARY KEY , " +
                "name VARCHAR(50) , " +
                "posID VARCHAR(50) , " +
                "flag INTEGER , " +
                "position INTEGER " +
                ")");

        // 默认城市：北京
        db.execSQL("INSERT INTO selectedcity (name,posID,flag,position) VALUES (\"\u5317\u4eac\", \"101010100\", 0, 0)");

        db.execSQL("CREATE TABLE widget (_id INTEGER PRIMARY KEY , " +
                "posID VARCHAR(50) , " +
                "type_id INTEGER , " +
                "widget_id INTEGER " +
                ")");

        db.execSQL("CREATE TABLE historycity (_id INTEGER PRIMARY KEY , " +
                "name VARCHAR(50) , " +
                "posID VARCHAR(50) " +
                ")");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(SimpleWeatherProvider.TAG, "onUpgrade triggered");
        // Any version difference wipes data, not just a particular step; SQLiteOpenHelper only
        // calls onUpgrade when versions differ.
        if (oldVersion != newVersion) {
            Log.w(SimpleWeatherProvider.TAG, "Destroying all old data and re-create.");
            db.execSQL("DROP TABLE IF EXISTS " + "aqiinfo");
            db.execSQL("DROP TABLE IF EXISTS " + "alertinfo");
            db.execSQL("DROP TABLE IF EXISTS " + "weather");
            db.execSQL("DROP TABLE IF EXISTS " + "selectedcity");
            db.execSQL("DROP TABLE IF EXISTS " + "widget");
            db.execSQL("DROP TABLE IF EXISTS " + "historycity");
            // The drops must come first because four tables are created without IF NOT EXISTS and
            // would fail if still present.
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overriding this replaces SQLiteOpenHelper's default, which throws on a downgrade; here
        // the old tables stay in place under the lower version.
        Log.d(SimpleWeatherProvider.TAG, "onDowngrade triggered");
    }



}
