/*
 * Serves weather, city, air-quality, alert, widget and city-metadata rows to other components
 * through Android's ContentProvider interface. Each URI is routed by its integer match code to one
 * table in one of three SQLite helpers: mOpenHelper for most tables, cityHelper for city and
 * hotcity, and metadataHelper for dlcitymetadata and the dynamically named dlcityname_ tables.
 * onCreate must run first: it seeds weather_city.db from the app assets when the file is missing
 * or cannot be opened, then builds the three helpers. query, insert, delete and update each hold
 * mLock for their whole body, so the insert statements cached in fields are bound and executed by
 * one thread at a time. After a write that changes rows, each path calls notifyChange on one or
 * more contract URIs so that observing cursors reload.
 */
package com.miui.weather.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.miui.weather.data.WeatherPrefs;
import com.xiaomi.common.library.CommonConstants;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import ming.util.MiuiFileUtils;

/**
 * The match codes registered in the static block are shared by getType, query, insert, delete and
 * update, but each method handles a different subset of them; a code a method does not list goes
 * to that method's default branch, which throws in getType, returns null from query unless the URI
 * contains dlcityname_, throws from insert under the same condition, and returns 0 from delete and
 * update.
 */
public class SimpleWeatherProvider extends ContentProvider {

    /**
     * The full class name is used as the log tag, so log lines carry the package path.
     */
    static final String TAG = SimpleWeatherProvider.class.getName();
    /**
     * Built once per process in the static block and only read afterwards, so it is shared by
     * every instance and thread.
     */
    private static final UriMatcher uriMatcher;
    /**
     * Compiled the first time code 12 is inserted and then reused; like every statement field here
     * it belongs to the database object it was compiled on and is touched only while mLock is
     * held.
     */
    private SQLiteStatement aqiInsertStatement = null;
    /**
     * Compiled on the first code 14 insert against the weather database.
     */
    private SQLiteStatement alertInsertStatement = null;
    /**
     * Compiled on the first code 2 insert; every call rebinds all fifteen positions, so no value
     * from an earlier call can carry over.
     */
    private SQLiteStatement weatherInsertStatement = null;
    /**
     * Compiled on the first code 7 insert against the weather database.
     */
    private SQLiteStatement selectedCityInsertStatement = null;
    /**
     * Compiled on the first code 9 insert against the weather database.
     */
    private SQLiteStatement widgetInsertStatement = null;
    /**
     * Compiled on the first code 5 insert, against the city database rather than the weather
     * database.
     */
    private SQLiteStatement hotCityInsertStatement = null;
    /**
     * Compiled on the first code 21 insert; history cities live in the weather database, unlike
     * hot cities.
     */
    private SQLiteStatement historyCityInsertStatement = null;
    /**
     * Compiled on the first code 24 insert against the metadata database; it uses INSERT OR
     * REPLACE, unlike the other cached statements.
     */
    private SQLiteStatement dlCityMetadataInsertStatement = null;
    /**
     * Backs the weather, selectedcity, widget, aqiinfo, alertinfo, historycity and raw tables.
     */
    private SQLiteOpenHelper mOpenHelper;
    /**
     * Backs the city and hotcity tables, read from the weather_city.db file that onCreate may copy
     * from assets.
     */
    private CityDatabaseHelper cityHelper;
    /**
     * Backs dlcitymetadata and every table whose URI contains dlcityname_.
     */
    private DlCityDbHelper metadataHelper;
    /**
     * The single monitor for onCreate's helper setup, all four data methods and
     * getFirstSelectedCityId; the reference is assigned once and never replaced in this class.
     */
    private volatile Object mLock = new Object();

    static {
        // NO_MATCH makes match return -1 for any path not registered here, which sends it to each
        // method's default branch.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Code 1 is the filtered weather view: query limits it to the first selected city's
        // forecast rows that are valid right now.
        uriMatcher.addURI("selterixWeather", "weather", 1);
        // The star matches one path segment; for daily_weather that segment is a city id,
        // optionally followed by a colon and a millisecond timestamp, which query splits apart.
        uriMatcher.addURI("selterixWeather", "daily_weather/*", 2);
        // Directory-style codes are odd and their single-row forms even, except the later
        // additions 21 to 26, whose values only need to be distinct.
        uriMatcher.addURI("selterixWeather", "city", 3);
        uriMatcher.addURI("selterixWeather", "city/*", 4);
        uriMatcher.addURI("selterixWeather", "hot_city", 5);
        uriMatcher.addURI("selterixWeather", "hot_city/*", 6);
        // History-city codes sit out of numeric order; match values only have to be unique, not
        // sequential.
        uriMatcher.addURI("selterixWeather", "history_city", 21);
        uriMatcher.addURI("selterixWeather", "history_city/*", 22);
        uriMatcher.addURI("selterixWeather", "selected_city", 7);
        uriMatcher.addURI("selterixWeather", "selected_city/*", 8);
        uriMatcher.addURI("selterixWeather", "widget", 9);
        uriMatcher.addURI("selterixWeather", "widget/*", 10);
        uriMatcher.addURI("selterixWeather", "aqi", 11);
        uriMatcher.addURI("selterixWeather", "aqi/*", 12);
        uriMatcher.addURI("selterixWeather", "alert", 13);
        uriMatcher.addURI("selterixWeather", "alert/*", 14);
        // Metadata codes 24 and 25 are served by metadataHelper, not by the weather database.
        uriMatcher.addURI("selterixWeather", "dlcitymetadata", 24);
        uriMatcher.addURI("selterixWeather", "dlcitymetadata/*", 25);
        // Code 23 exposes the raw table; insert writes it with replace-on-conflict semantics.
        uriMatcher.addURI("selterixWeather", "raw", 23);
        // Code 26 reads and writes the whole weather table without the city and time filter that
        // code 1 applies.
        uriMatcher.addURI("selterixWeather", "all_weather", 26);
    }

    /**
     * Returns true in every case, so the framework treats the provider as started even when the
     * asset copy threw; the failure is only logged.
     */
    public boolean onCreate() {

        // getDir creates the private directory if needed; weather_city.db inside it is the file
        // the seeding below checks and overwrites.
        File file = new File(getContext().getDir("databases", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "weather_city.db");
        // The short-circuit means canOpenDatabase runs only when the file exists; a file that
        // exists but fails a read-write open is treated like a missing one and overwritten.
        if (!file.exists() || !this.canOpenDatabase(file.getAbsolutePath())) {
            try {
                // The bundled asset of the same name is the seed copy of the city database.
                InputStream is = getContext().getResources().getAssets().open("weather_city.db");
                // copyStreamToFile writes the asset bytes over the target path.
                MiuiFileUtils.copyStreamToFile(is, file);
                // The hot-city preference is set only when the copied file is actually present
                // afterwards.
                if (file.exists()) {
                    WeatherPrefs.getInstance(getContext()).setUseLocalHotCity();
                }
            } catch (Exception e) {
                // Any failure while opening or copying the asset lands here and startup continues
                // with whatever file is on disk.
                Log.w(TAG, "exception occurs when weatherProvider oncreate + :" + e);
            }
        }

        // Creating the helpers inside the same monitor that the data methods take makes these
        // field writes visible to any thread that later enters those methods.
        synchronized (mLock) {
            mOpenHelper = new WeatherDatabaseHelper(getContext());
            SQLiteDatabase mWeatherdb = null;
            int retry = 0;
            // At most two attempts: if the first getWritableDatabase throws, the loop waits 50 ms
            // and tries once more; if the second also throws, the loop ends with mWeatherdb null
            // and onCreate still succeeds, leaving later calls to open the database again.
            while (mWeatherdb == null && retry < 2) {
                retry++; // max retry = 2
                try {
                    // Opening the writable database here makes the helper create or upgrade its
                    // schema at startup rather than on the first client call.
                    mWeatherdb = mOpenHelper.getWritableDatabase();
                } catch (SQLiteException e) {
                    // Only SQLiteException is retried; any other exception type propagates out of
                    // onCreate.
                    SystemClock.sleep(50);
                }
            }
            cityHelper = new CityDatabaseHelper(getContext());
            // Opens the city database eagerly so its helper creates or upgrades it during startup.
            mWeatherdb = cityHelper.getReadableDatabase();
            // The metadata helper is only constructed here; its database is opened on first use by
            // a data method.
            metadataHelper = new DlCityDbHelper(getContext());
        }
        return true;
    }

    /**
     * Answers MIME types only for codes 1 to 14: odd codes map to a cursor.dir type and even codes
     * to a cursor.item type, while codes 21 to 26, dlcityname_ paths and unmatched URIs throw
     * IllegalArgumentException.
     */
    public String getType(Uri uri) {

        switch (uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/weather_weather";

            case 2:
                return "vnd.android.cursor.item/weather_daily_weather";

            case 3:
                return "vnd.android.cursor.dir/weather_city";

            case 4:
                return "vnd.android.cursor.item/weahter_city";
            case 5:
                return "vnd.android.cursor.dir/weather_hot_city";

            case 6:
                return "vnd.android.cursor.item/weather_hot_city";

            case 7:
                return "vnd.android.cursor.dir/weather_selected_city";

            case 8:
                return "vnd.android.cursor.item/weather_selected_city";

            case 9:
                return "vnd.android.cursor.dir/weather_widget";

            case 10:
                return "vnd.android.cursor.item/weather_widget";

            case 11:
                return "vnd.android.cursor.dir/aqi_info";

            case 12:
                return "vnd.android.cursor.item/aqi_info";

            case 13:
                return "vnd.android.cursor.dir/alert_info";

            case 14:
                return "vnd.android.cursor.item/alert_info";

            // Reached for every unregistered URI and for codes that have no case above.
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }

    }

    /**
     * Each branch picks a database and sets the table and any fixed WHERE part on the builder; the
     * single query call at the end then ANDs the caller's selection with that part and applies
     * projection and sortOrder.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every handled branch assigns this, and the default branch either assigns it or returns
        // early, so the null check at the end only guards the general shape.
        SQLiteDatabase mWeatherdb = null;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // The lock is held through the query call; getFirstSelectedCityId takes the same monitor
        // again, which works because Java monitors are reentrant.
        synchronized (mLock) {
            switch (uriMatcher.match(uri)) {
                case 1:
                    mWeatherdb = mOpenHelper.getReadableDatabase();
                    qb.setTables("weather");
                    // Yields the posID of the selectedcity row with the smallest position, or null
                    // when that table is empty.
                    String cityId = getFirstSelectedCityId();
                    // With no selected city the clause city_id='' is used, so only rows whose
                    // city_id is the empty string can match.
                    if (TextUtils.isEmpty(cityId)) {
                        qb.appendWhere("city_id=''");
                    } else {
                        // Example: with now at 1000, a row with begins 900 and ends 1100 matches,
                        // while a row with ends 1000 does not, because both comparisons are
                        // strict.
                        long now = System.currentTimeMillis();
                        // Successive appendWhere calls concatenate into one WHERE text, so the AND
                        // prefixes in the next two lines are required.
                        qb.appendWhere("city_id='" + cityId + "'");
                        qb.appendWhere(" AND begins<'" + now + "'");
                        qb.appendWhere(" AND ends>'" + now + "'");
                    }
                    break;
                case 2:
                    mWeatherdb = mOpenHelper.getReadableDatabase();
                    qb.setTables("weather");
                    // Example: the segment 101:1700 splits into id 101 and timestamp 1700; a
                    // segment without a colon gives a one-element array and selects every row of
                    // that city.
                    String[] temNewPath = uri.getLastPathSegment().split(":");
                    qb.appendWhere("city_id=");
                    // appendWhereEscapeString wraps the value in single quotes and escapes any
                    // quote inside it.
                    qb.appendWhereEscapeString(temNewPath[0]);
                    // Only when a timestamp was supplied are the time bounds added; the same value
                    // is used for both, selecting rows valid at that instant.
                    if (temNewPath.length > 1) {
                        qb.appendWhere(" AND begins<");
                        qb.appendWhereEscapeString(temNewPath[1]);
                        qb.appendWhere(" AND ends>");
                        qb.appendWhereEscapeString(temNewPath[1]);
                    }
                    break;
                case 3:
                    // City lookups go to the city database, not the weather database.
                    mWeatherdb = cityHelper.getReadableDatabase();
                    qb.setTables("city");
                    break;
                case 4:
                    mWeatherdb = cityHelper.getReadableDatabase();
                    qb.setTables("city");
                    // The single-city form filters on posID, not on _id.
                    qb.appendWhere("posID=");
                    qb.appendWhereEscapeString(uri.getLastPathSegment());
                    break;
                case 5:
                    mWeatherdb = cityHelper.getReadableDatabase();
                    // Hot cities are read from the city database.
                    qb.setTables("hotcity");
                    break;
                case 6:
                    mWeatherdb = cityHelper.getReadableDatabase();
                    qb.setTables("hotcity");
                    // The single hot-city form also filters on posID.
                    qb.appendWhere("posID=");
                    qb.appendWhereEscapeString(uri.getLastPathSegment());
                    break;
                case 7:
                    mWeatherdb = mOpenHelper.getReadableDatabase();
                    // Selected cities live in the weather database.
                    qb.setTables("selectedcity");
                    break;
                case 8:
                    mWeatherdb = mOpenHelper.getReadableDatabase();
                    qb.setTables("selectedcity");
                    // The single selected-city form filters on the row _id.
                    qb.appendWhere("_id=");
                    qb.appendWhereEscapeString(uri.getLastPathSegment());
                    break;
                case 9:
                    mWeatherdb = mOpenHelper.getReadableDatabase();
                    qb.setTables("widget");
                    break;
                case 10:
                    mWeatherdb = mOpenHelper.getReadableDatabase();
                    qb.setTables("widget");
                    // The single widget form filters on the row _id.
                    qb.appendWhere("_id=");
                    qb.appendWhereEscapeString(uri.getLastPathSegment());
                    break;
                case 11:
                    mWeatherdb = mOpenHelper.getReadableDatabase();
                    qb.setTables("aqiinfo");
                    break;
                case 12:
                    mWeatherdb = mOpenHelper.getReadableDatabase();
                    qb.setTables("aqiinfo");
                    // The single aqi form filters on city_id, so it can return every aqi row
                    // stored for that city.
                    qb.appendWhere("city_id=");
                    qb.appendWhereEscapeString(uri.getLastPathSegment());
                    break;
                case 13:
                    mWeatherdb = mOpenHelper.getReadableDatabase();
                    qb.setTables("alertinfo");
                    break;
                case 14:
                    mWeatherdb = mOpenHelper.getReadableDatabase();
                    qb.setTables("alertinfo");
                    // The single alert form filters on city_id, so all alerts of that city are
                    // returned.
                    qb.appendWhere("city_id=");
                    qb.appendWhereEscapeString(uri.getLastPathSegment());
                    break;
                case 21:
                    mWeatherdb = mOpenHelper.getReadableDatabase();
                    qb.setTables("historycity");
                    break;
                case 22:
                    mWeatherdb = mOpenHelper.getReadableDatabase();
                    qb.setTables("historycity");
                    // The single history-city form filters on the row _id.
                    qb.appendWhere("_id=");
                    qb.appendWhereEscapeString(uri.getLastPathSegment());
                    break;
                case 23:
                    mWeatherdb = mOpenHelper.getReadableDatabase();
                    qb.setTables("raw");
                    break;
                case 24:
                    // Metadata rows come from the metadata helper.
                    mWeatherdb = metadataHelper.getReadableDatabase();
                    qb.setTables("dlcitymetadata");
                    break;
                case 25:
                    mWeatherdb = metadataHelper.getReadableDatabase();
                    qb.setTables("dlcitymetadata");
                    // The single metadata form filters on pid.
                    qb.appendWhere("pid=");
                    qb.appendWhereEscapeString(uri.getLastPathSegment());
                    break;
                case 26:
                    // Code 26 has no WHERE part, so only the caller's selection limits the weather
                    // rows.
                    mWeatherdb = mOpenHelper.getReadableDatabase();
                    qb.setTables("weather");
                    break;
                default:
                    // Unregistered URIs whose text contains dlcityname_ anywhere are served from a
                    // table named by the first path segment.
                    if (uri.toString().contains("dlcityname_")) {
                        List<String> segments = uri.getPathSegments();
                        if (segments != null && segments.size() > 0) {
                            // A writable handle is needed because the table may be created below.
                            mWeatherdb = metadataHelper.getWritableDatabase();
                            // quoteIdentifier makes the path segment usable as a table name even
                            // if it contains double quotes.
                            String tableName = quoteIdentifier(segments.get(0));
                            // Creating the table on demand means the first query for a new name
                            // returns an empty cursor instead of failing on a missing table.
                            mWeatherdb.execSQL("CREATE TABLE IF NOT EXISTS " + tableName
                                    + " (pid VARCHAR(50) PRIMARY KEY , searchKeys VARCHAR(200) , name VARCHAR(50)  ,belongings VARCHAR(100))");
                            qb.setTables(tableName);
                            // A second path segment, when present, restricts the result to that
                            // pid.
                            if (segments.size() > 1) {
                                qb.appendWhere("pid=");
                                qb.appendWhereEscapeString(segments.get(1));
                            }
                            // Leaves the switch to the shared query code; when there are no path
                            // segments control instead falls to the null return.
                            break;
                        }
                    }
                    // Unknown URIs yield a null cursor rather than an exception.
                    return null;
            }

            if (mWeatherdb != null) {
                // No groupBy or having is applied; the builder combines its appended WHERE text
                // with the caller's selection.
                Cursor cur = qb.query(mWeatherdb, projection, selection, selectionArgs, null, null, sortOrder);
                // The cursor is registered for the requested URI, so notifyChange calls on that
                // URI reach its observers and make them re-query.
                cur.setNotificationUri(getContext().getContentResolver(), uri);
                return cur;
            } else {
                return null;
            }
        }
    }

    /**
     * Returns a URI carrying the new rowid when a row was written, null when the insert was
     * ignored, failed or its path returned early, and throws UnsupportedOperationException for
     * URIs no branch accepts.
     */
    public Uri insert(Uri uri, ContentValues values) {
        // The lock keeps two threads from binding the same cached statement at the same time.
        synchronized (mLock) {
            // The weather database is opened up front for every code, including branches that then
            // write to the city or metadata database.
            SQLiteDatabase mWeatherdb = mOpenHelper.getWritableDatabase();
            switch (uriMatcher.match(uri)) {
                // Code 2 inserts one forecast row for the city id taken from the path.
                case 2:
                    if (weatherInsertStatement == null) {

                        // INSERT OR IGNORE skips a row that would violate a table constraint;
                        // executeInsert then returns -1 instead of a rowid.
                        weatherInsertStatement = mWeatherdb
                                .compileStatement("INSERT OR IGNORE INTO weather(city_id,city_name,timestamp,temperature,temperature_range,description,publish_time,begins,ends,wind,humidity,sunrise,sunset,data1 ,weather_type) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                    }

                    // The city id comes from the path segment, not from values.
                    String cityID = uri.getLastPathSegment();
                    // An empty or missing city id returns null before anything is bound or
                    // executed.
                    if (TextUtils.isEmpty(cityID)) {
                        return null;
                    }

                    // bindString binds NULL for keys absent from values, so missing text columns
                    // are stored as NULL.
                    bindString(weatherInsertStatement, 1, cityID);
                    bindString(weatherInsertStatement, 2, values.getAsString("city_name"));
                    // bindLong falls back to 0 when the key is absent or getAsLong cannot convert
                    // it.
                    bindLong(weatherInsertStatement, 3, values.getAsLong("timestamp"), 0l);
                    bindString(weatherInsertStatement, 4, values.getAsString("temperature"));
                    bindString(weatherInsertStatement, 5, values.getAsString("temperature_range"));
                    bindString(weatherInsertStatement, 6, values.getAsString("description"));
                    bindString(weatherInsertStatement, 7, values.getAsString("publish_time"));
                    bindLong(weatherInsertStatement, 8, values.getAsLong("begins"), 0l);
                    bindLong(weatherInsertStatement, 9, values.getAsLong("ends"), 0l);
                    bindString(weatherInsertStatement, 10, values.getAsString("wind"));
                    bindString(weatherInsertStatement, 11, values.getAsString("humidity"));
                    bindString(weatherInsertStatement, 12, values.getAsString("sunrise"));
                    bindString(weatherInsertStatement, 13, values.getAsString("sunset"));
                    bindString(weatherInsertStatement, 14, values.getAsString("data1"));
                    bindString(weatherInsertStatement, 15, values.getAsString("weather_type"));

                    // executeInsert returns the new rowid, or -1 when no row was inserted.
                    long rowID = weatherInsertStatement.executeInsert();
                    // Only a positive rowid counts as success; the weather and city URIs are both
                    // notified.
                    if (rowID > 0) {
                        // The returned URI is built on the WeatherContract base even though the
                        // row arrived through the daily_weather path.
                        Uri weatherUri = ContentUris.withAppendedId(WeatherContract.CONTENT_URI, rowID);
                        getContext().getContentResolver().notifyChange(WeatherContract.CONTENT_URI, null);
                        getContext().getContentResolver().notifyChange(CityContract.CONTENT_URI, null);
                        if (CommonConstants.IS_DEBUG)
                            Log.d(TAG, "inserted " + values.toString() + " rowID = " + rowID);
                        return weatherUri;
                    }

                    // An ignored insert is logged only in debug builds and reported as null.
                    if (CommonConstants.IS_DEBUG)
                        Log.d(TAG, "inserted " + values.toString() + " rowID = " + rowID);
                    return null;

                case 5:
                    // Hot cities are written to the city database, not to mWeatherdb.
                    SQLiteDatabase citydb = cityHelper.getWritableDatabase();
                    // A null database handle makes this branch return null immediately.
                    if (citydb != null) {
                        if (hotCityInsertStatement == null) {
                            // Compiled once on the city database and reused on later code 5
                            // inserts.
                            hotCityInsertStatement = citydb
                                    .compileStatement("INSERT OR IGNORE INTO hotcity (name,posID) VALUES (?,?)");
                        }

                        bindString(hotCityInsertStatement, 1, values.getAsString("name"));
                        // The name and posID columns are bound in the order the statement lists
                        // them.
                        bindString(hotCityInsertStatement, 2, values.getAsString("posID"));
                        rowID = hotCityInsertStatement.executeInsert();
                        if (rowID > 0) {
                            Uri hotCityUri = ContentUris.withAppendedId(HotCityContract.CONTENT_URI, rowID);
                            getContext().getContentResolver().notifyChange(HotCityContract.CONTENT_URI, null);
                            if (CommonConstants.IS_DEBUG)
                                Log.d(TAG, "inserted host city " + values.toString() + " rowID = " + rowID);
                            return hotCityUri;
                        }
                        if (CommonConstants.IS_DEBUG)
                            Log.d(TAG, "inserted host city " + values.toString() + " rowID = " + rowID);
                    } else {
                        return null;
                    }
                    // An ignored hot-city insert breaks out and reaches the null return at the
                    // end.
                    break;

                // Code 7 adds a selected city, which can change the city code 1 queries pick.
                case 7:

                    if (selectedCityInsertStatement == null) {
                        selectedCityInsertStatement = mWeatherdb
                                .compileStatement("INSERT OR IGNORE INTO selectedcity(posID,name,flag,position) VALUES (?,?,?,?)");
                    }
                    bindString(selectedCityInsertStatement, 1, values.getAsString("posID"));
                    bindString(selectedCityInsertStatement, 2, values.getAsString("name"));

                    // flag and position default to 0; because getFirstSelectedCityId orders by
                    // position, a row stored with position 0 sorts first unless another row has a
                    // smaller value.
                    bindLong(selectedCityInsertStatement, 3, values.getAsLong("flag"), 0l);
                    bindLong(selectedCityInsertStatement, 4, values.getAsLong("position"), 0l);
                    rowID = selectedCityInsertStatement.executeInsert();

                    // On success both the selected-city and city URIs are notified.
                    if (rowID > 0) {
                        Uri selectedCityUri = ContentUris.withAppendedId(SelectedCityContract.CONTENT_URI, rowID);
                        getContext().getContentResolver().notifyChange(SelectedCityContract.CONTENT_URI, null);
                        getContext().getContentResolver().notifyChange(CityContract.CONTENT_URI, null);
                        if (CommonConstants.IS_DEBUG)
                            Log.d(TAG, "inserted " + values.toString() + " rowID = " + rowID);
                        return selectedCityUri;
                    }

                    if (CommonConstants.IS_DEBUG)
                        Log.d(TAG, "inserted " + values.toString() + " rowID = " + rowID);
                    return null;
                // Code 9 records a widget row with its posID and numeric type and widget ids.
                case 9:

                    if (widgetInsertStatement == null) {
                        widgetInsertStatement = mWeatherdb
                                .compileStatement("INSERT OR IGNORE INTO widget(posID,type_id,widget_id) VALUES (?,?,?)");
                    }

                    bindString(widgetInsertStatement, 1, values.getAsString("posID"));
                    // Missing type_id or widget_id values are stored as 0.
                    bindLong(widgetInsertStatement, 2, values.getAsLong("type_id"), 0l);
                    bindLong(widgetInsertStatement, 3, values.getAsLong("widget_id"), 0l);
                    rowID = widgetInsertStatement.executeInsert();

                    if (rowID > 0) {
                        Uri widgetUri = ContentUris.withAppendedId(WidgetContract.CONTENT_URI, rowID);
                        getContext().getContentResolver().notifyChange(WidgetContract.CONTENT_URI, null);
                        if (CommonConstants.IS_DEBUG)
                            Log.d(TAG, "inserted " + values.toString() + " rowID = " + rowID);
                        return widgetUri;
                    }

                    if (CommonConstants.IS_DEBUG)
                        Log.d(TAG, "inserted " + values.toString() + " rowID = " + rowID);
                    return null;

                // Code 11 goes through insertWithOnConflict with REPLACE, so a row conflicting on
                // a unique constraint is removed and a new one written, unlike the code 12 path,
                // which ignores conflicts.
                case 11:
                    rowID = mOpenHelper.getWritableDatabase().insertWithOnConflict("aqiinfo",
                            null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    // insertWithOnConflict returns -1 on failure, which skips the notification and
                    // breaks to the null return.
                    if (rowID > 0) {
                        Uri aqiUri = ContentUris.withAppendedId(AqiContract.CONTENT_URI, rowID);
                        getContext().getContentResolver().notifyChange(AqiContract.CONTENT_URI, null);
                        return aqiUri;
                    }
                    break;

                // Code 12 inserts an aqi row keyed by the city id in the path.
                case 12:
                    if (aqiInsertStatement == null) {
                        aqiInsertStatement = mWeatherdb.compileStatement("INSERT OR IGNORE INTO aqiinfo(city_id,city,pm25,pm10,aqi,so2,no2,pub_time,src,spot) VALUES (?,?,?,?,?,?,?,?,?,?)");
                    }
                    // cityID was declared in the case 2 block; all cases share the switch body, so
                    // it is in scope and only reassigned here.
                    cityID = uri.getLastPathSegment();
                    // An empty city id returns null before the cached statement is bound.
                    if (TextUtils.isEmpty(cityID)) {
                        return null;
                    }
                    bindString(aqiInsertStatement, 1, cityID);
                    bindString(aqiInsertStatement, 2, values.getAsString("city"));
                    // Pollutant readings are bound as text, so values are stored as the strings
                    // supplied.
                    bindString(aqiInsertStatement, 3, values.getAsString("pm25"));
                    bindString(aqiInsertStatement, 4, values.getAsString("pm10"));
                    bindString(aqiInsertStatement, 5, values.getAsString("aqi"));
                    bindString(aqiInsertStatement, 6, values.getAsString("so2"));
                    bindString(aqiInsertStatement, 7, values.getAsString("no2"));
                    bindString(aqiInsertStatement, 8, values.getAsString("pub_time"));
                    bindString(aqiInsertStatement, 9, values.getAsString("src"));
                    bindString(aqiInsertStatement, 10, values.getAsString("spot"));
                    rowID = aqiInsertStatement.executeInsert();

                    if (rowID > 0) {
                        // This path notifies AqiUriContract while code 11 notifies AqiContract, so
                        // each path reaches the observers of its own contract URI.
                        Uri aqiUri = ContentUris.withAppendedId(AqiUriContract.CONTENT_URI, rowID);
                        getContext().getContentResolver().notifyChange(AqiUriContract.CONTENT_URI, null);
                        if (CommonConstants.IS_DEBUG)
                            Log.d(TAG, "inserted " + values.toString() + " rowID = " + rowID);
                        return aqiUri;
                    }
                    if (CommonConstants.IS_DEBUG)
                        Log.d(TAG, "inserted " + values.toString() + " rowID = " + rowID);
                    return null;

                // Code 13 uses CONFLICT_IGNORE, so a conflicting alert is skipped and
                // insertWithOnConflict returns -1.
                case 13:
                    rowID = mOpenHelper.getWritableDatabase().insertWithOnConflict("alertinfo",
                            null, values, SQLiteDatabase.CONFLICT_IGNORE);
                    if (rowID > 0) {
                        Uri aqiUri = ContentUris.withAppendedId(AlertContract.CONTENT_URI, rowID);
                        getContext().getContentResolver().notifyChange(AlertContract.CONTENT_URI, null);
                        return aqiUri;
                    }
                    break;

                // Code 14 inserts an alert row using the city id from the path.
                case 14:
                    if (alertInsertStatement == null) {
                        alertInsertStatement = mWeatherdb.compileStatement("INSERT OR IGNORE INTO alertinfo(city_id,city,alert,pub_time,level,title,detail) VALUES (?,?,?,?,?,?,?)");
                    }

                    cityID = uri.getLastPathSegment();
                    bindString(alertInsertStatement, 1, cityID);
                    bindString(alertInsertStatement, 2, values.getAsString("city"));
                    bindString(alertInsertStatement, 3, values.getAsString("alert"));
                    bindString(alertInsertStatement, 4, values.getAsString("pub_time"));
                    // A missing level is stored as 0.
                    bindLong(alertInsertStatement, 5, values.getAsLong("level"), 0l);
                    bindString(alertInsertStatement, 6, values.getAsString("title"));
                    bindString(alertInsertStatement, 7, values.getAsString("detail"));
                    rowID = alertInsertStatement.executeInsert();

                    if (rowID > 0) {
                        // The returned URI and notification use AlertDetailContract, while code 13
                        // uses AlertContract.
                        Uri alertUri = ContentUris.withAppendedId(AlertDetailContract.CONTENT_URI, rowID);
                        getContext().getContentResolver().notifyChange(AlertDetailContract.CONTENT_URI, null);
                        if (CommonConstants.IS_DEBUG)
                            Log.d(TAG, "inserted " + values.toString() + " rowID = " + rowID);
                        return alertUri;
                    }

                    if (CommonConstants.IS_DEBUG)
                        Log.d(TAG, "inserted " + values.toString() + " rowID = " + rowID);

                    // An ignored alert insert breaks out to the null return.
                    break;
                // Code 21 writes history cities into the weather database through a cached
                // statement.
                case 21:
                    if (historyCityInsertStatement == null) {
                        historyCityInsertStatement = mWeatherdb
                                .compileStatement("INSERT OR IGNORE INTO historycity (name,posID) VALUES (?,?)");
                    }

                    bindString(historyCityInsertStatement, 1, values.getAsString("name"));
                    bindString(historyCityInsertStatement, 2, values.getAsString("posID"));
                    rowID = historyCityInsertStatement.executeInsert();
                    if (rowID > 0) {
                        // The URI is built on the HistoryCityContract base with the new rowid.
                        Uri hotCityUri = ContentUris.withAppendedId(HistoryCityContract.CONTENT_URI, rowID);
                        getContext().getContentResolver().notifyChange(HistoryCityContract.CONTENT_URI, null);
                        if (CommonConstants.IS_DEBUG)
                            Log.d(TAG, "inserted history city " + values.toString() + " rowID = " + rowID);
                        return hotCityUri;
                    }
                    if (CommonConstants.IS_DEBUG)
                        Log.d(TAG, "inserted history city " + values.toString() + " rowID = " + rowID);
                    break;
                // Code 23 writes the raw table with REPLACE, so a conflicting row is overwritten.
                case 23:
                    rowID = mOpenHelper.getWritableDatabase().insertWithOnConflict("raw",
                            null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    if (rowID > 0) {
                        Uri rawUri = ContentUris.withAppendedId(RawContract.CONTENT_URI, rowID);
                        getContext().getContentResolver().notifyChange(RawContract.CONTENT_URI, null);
                        return rawUri;
                    }
                    break;
                // Code 24 writes city metadata to the metadata database.
                case 24:
                    SQLiteDatabase metadatadb = metadataHelper.getWritableDatabase();
                    if (dlCityMetadataInsertStatement == null) {
                        // INSERT OR REPLACE overwrites any row that conflicts on a uniqueness
                        // constraint, so resending a known row updates it instead of being
                        // ignored.
                        dlCityMetadataInsertStatement = metadatadb.compileStatement("INSERT OR REPLACE INTO dlcitymetadata(pid,altitude,areaCode,phoneCode,longitude,latitude) VALUES (?,?,?,?,?,?)");
                    }
                    bindString(dlCityMetadataInsertStatement, 1, values.getAsString("pid"));
                    bindString(dlCityMetadataInsertStatement, 2, values.getAsString("altitude"));
                    bindString(dlCityMetadataInsertStatement, 3, values.getAsString("areaCode"));
                    bindString(dlCityMetadataInsertStatement, 4, values.getAsString("phoneCode"));
                    bindString(dlCityMetadataInsertStatement, 5, values.getAsString("longitude"));
                    bindString(dlCityMetadataInsertStatement, 6, values.getAsString("latitude"));

                    rowID = dlCityMetadataInsertStatement.executeInsert();

                    if (rowID > 0) {
                        // The returned URI and the notification use the CityContract base rather
                        // than a metadata URI.
                        Uri metadataUri = ContentUris.withAppendedId(CityContract.CONTENT_URI
                                , rowID);
                        getContext().getContentResolver().notifyChange(CityContract.CONTENT_URI, null);
                        return metadataUri;
                    }
                    break;
                // Code 26 writes a full weather row with REPLACE and notifies the all-weather,
                // weather and city URIs.
                case 26:
                    rowID = mOpenHelper.getWritableDatabase().insertWithOnConflict("weather",
                            null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    if (rowID > 0) {
                        Uri aqiUri = ContentUris.withAppendedId(AllWeatherContract.CONTENT_URI, rowID);
                        getContext().getContentResolver().notifyChange(AllWeatherContract.CONTENT_URI, null);
                        getContext().getContentResolver().notifyChange(WeatherContract.CONTENT_URI, null);
                        getContext().getContentResolver().notifyChange(CityContract.CONTENT_URI, null);
                        // These log lines are not gated by IS_DEBUG, unlike those of the other
                        // branches.
                        Log.d(TAG, "inserted " + values.toString() + " rowID = " + rowID);
                        return aqiUri;
                    }
                    Log.d(TAG, "inserted " + values.toString() + " rowID = " + rowID);
                    break;
                default:
                    // Unregistered URIs containing dlcityname_ insert into the table named by the
                    // first path segment.
                    if (uri.toString().contains("dlcityname_")) {
                        metadatadb = metadataHelper.getWritableDatabase();
                        // The statement is compiled per call because the table name changes with
                        // the URI, so it cannot be cached in a field.
                        SQLiteStatement dlCityNameInsertStatement = null;
                        List<String> segments = uri.getPathSegments();
                        if (segments != null && segments.size() > 0) {
                            String tableName = quoteIdentifier(segments.get(0));
                            // The table is created on demand with the same schema query uses, so
                            // insert and query agree on its columns.
                            metadatadb.execSQL("CREATE TABLE IF NOT EXISTS " + tableName
                                    + " (pid VARCHAR(50) PRIMARY KEY , searchKeys VARCHAR(200) , name VARCHAR(50)  ,belongings VARCHAR(100))");
                            // The column list orders pid, searchKeys, belongings, name, which
                            // differs from the table definition; the bind indexes below follow
                            // this list.
                            dlCityNameInsertStatement = metadatadb
                                    .compileStatement("INSERT OR REPLACE INTO "
                                            + tableName + "(pid,searchKeys,belongings,name) VALUES (?,?,?,?)");

                            bindString(dlCityNameInsertStatement, 1, values.getAsString("pid"));
                            bindString(dlCityNameInsertStatement, 2, values.getAsString("searchKeys"));
                            bindString(dlCityNameInsertStatement, 3, values.getAsString("belongings"));
                            bindString(dlCityNameInsertStatement, 4, values.getAsString("name"));
                            rowID = dlCityNameInsertStatement.executeInsert();
                            if (rowID > 0) {
                                Uri dlcityUri = ContentUris.withAppendedId(CityContract.CONTENT_URI
                                        , rowID);
                                // The notification goes to the request URI itself, matching what
                                // query registered its cursor on.
                                getContext().getContentResolver().notifyChange(uri, null);
                                return dlcityUri;
                            }
                        }
                        // Reached when there are no path segments or the insert produced no row,
                        // ending in the null return.
                        break;
                    }

                    // Any other unmatched URI is rejected with an exception.
                    throw new UnsupportedOperationException("Cannot insert that URL: " + uri);
            }
            // Shared exit for the branches that break without returning a URI.
            return null;
        }
    }

    /**
     * Returns the number of deleted rows; unhandled codes such as 1, 3, 4 and 24 leave count at 0
     * without touching any table.
     */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        synchronized (mLock) {
            // Opened for every call, even for branches that delete from the city or metadata
            // database.
            SQLiteDatabase mWeatherdb = mOpenHelper.getWritableDatabase();
            int count = 0;
            switch (uriMatcher.match(uri)) {

                // Deletes every forecast row of the city id given in the path.
                case 2:
                    count = mWeatherdb.delete("weather",
                            "city_id=?", new String[] { uri.getLastPathSegment() });
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(WeatherContract.CONTENT_URI, null);
                        getContext().getContentResolver().notifyChange(CityContract.CONTENT_URI, null);
                    }
                    break;

                case 5:
                    // The caller's selection is passed through; with a null selection
                    // SQLiteDatabase.delete removes every row of the table.
                    count = cityHelper.getWritableDatabase().delete("hotcity", selection, selectionArgs);
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(HotCityContract.CONTENT_URI, null);
                    }
                    break;

                case 6:
                    // The single hot-city delete matches on _id, while the single hot-city query
                    // matches on posID.
                    String[] args = { uri.getLastPathSegment() };
                    count = cityHelper.getWritableDatabase().delete("hotcity",
                            "_id=?", args);
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(HotCityContract.CONTENT_URI, null);
                    }
                    break;

                case 7:
                    // Selected-city deletes notify the city URI as well, since city-based views
                    // depend on this table.
                    count = mWeatherdb.delete("selectedcity",
                            selection, selectionArgs);
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(SelectedCityContract.CONTENT_URI, null);
                        getContext().getContentResolver().notifyChange(CityContract.CONTENT_URI, null);
                    }
                    break;

                case 8:
                    String[] selectedCityIdArg = { uri.getLastPathSegment() };
                    count = mWeatherdb.delete("selectedcity",
                            "_id=?", selectedCityIdArg);
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(SelectedCityContract.CONTENT_URI, null);
                        getContext().getContentResolver().notifyChange(CityContract.CONTENT_URI, null);
                    }
                    break;
                case 9:
                    count = mWeatherdb.delete("widget",
                            selection, selectionArgs);
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(WidgetContract.CONTENT_URI, null);
                    }
                    break;

                case 10:
                    String[] widgetIdArg = { uri.getLastPathSegment() };
                    count = mWeatherdb.delete("widget",
                            "_id=?", widgetIdArg);
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(WidgetContract.CONTENT_URI, null);
                    }
                    break;

                case 11:
                    count = mWeatherdb.delete("aqiinfo",
                            selection, selectionArgs);
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(AqiUriContract.CONTENT_URI, null);
                    }
                    break;

                case 12:
                    String[] countyArg = { uri.getLastPathSegment() };
                    // Removes all aqi rows stored for the path's city id.
                    count = mWeatherdb.delete("aqiinfo",
                            "city_id=?", countyArg);
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(AqiUriContract.CONTENT_URI, null);
                    }
                    break;

                case 13:
                    count = mWeatherdb.delete("alertinfo",
                            selection, selectionArgs);
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(AlertDetailContract.CONTENT_URI, null);
                    }
                    break;

                case 14:
                    String[] alertCountyArg = { uri.getLastPathSegment() };
                    // Removes all alert rows stored for the path's city id.
                    count = mWeatherdb.delete("alertinfo",
                            "city_id=?", alertCountyArg);
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(AlertDetailContract.CONTENT_URI, null);
                    }
                    break;
                case 21:
                    count = mWeatherdb.delete("historycity", selection, selectionArgs);
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(HistoryCityContract.CONTENT_URI, null);
                    }
                    break;
                case 22:
                    String[] historyCityIdArg = { uri.getLastPathSegment() };
                    count = mWeatherdb.delete("historycity",
                            "_id=?", historyCityIdArg);
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(HistoryCityContract.CONTENT_URI, null);
                    }
                    break;
                case 23:
                    // Raw rows are deleted only through the caller's selection.
                    count = mOpenHelper.getWritableDatabase().delete("raw",
                            selection, selectionArgs);
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(RawContract.CONTENT_URI, null);
                    }
                    break;
                case 25:
                    // When the caller gives no selection, the path's last segment becomes the pid
                    // to delete; a caller-supplied selection replaces that default, and the path
                    // segment is then unused.
                    if (TextUtils.isEmpty(selection)) {
                        selection = "pid=?";
                        selectionArgs = new String[] { uri.getLastPathSegment() };
                    }
                    count = metadataHelper.getWritableDatabase().delete("dlcitymetadata",
                            selection, selectionArgs);
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(CityContract.CONTENT_URI, null);
                    }
                    break;
                case 26:
                    // Deletes from the whole weather table using the caller's selection and
                    // notifies only the all-weather URI.
                    count = mOpenHelper.getWritableDatabase().delete("weather",
                            selection, selectionArgs);
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(AllWeatherContract.CONTENT_URI, null);
                    }
                    break;
                default:
                    // Unregistered URIs containing dlcityname_ delete from the table named by the
                    // first path segment; unlike query and insert, this path does not create the
                    // table first.
                    if (uri.toString().contains("dlcityname_")) {
                        SQLiteDatabase metadatadb = metadataHelper.getWritableDatabase();
                        List<String> segments = uri.getPathSegments();
                        if (segments != null && segments.size() > 0) {
                            String tableName = quoteIdentifier(segments.get(0));
                            count = metadatadb.delete(tableName, selection, selectionArgs);
                            if (count > 0) {
                                getContext().getContentResolver().notifyChange(uri, null);
                            }
                            break;
                        }
                        // A dlcityname_ URI with no path segments is rejected with an exception.
                        throw new UnsupportedOperationException("Cannot Del that URL: " + uri);
                    }

            }
            // Unmatched URIs without dlcityname_ fall out of the switch and return 0.
            return count;
        }
    }

    /**
     * Returns the number of updated rows; item forms 2, 6, 8 and 10 refuse a caller selection, and
     * codes not listed leave count at 0.
     */
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        synchronized (mLock) {
            SQLiteDatabase mWeatherdb = mOpenHelper.getWritableDatabase();
            int count = 0;
            switch (uriMatcher.match(uri)) {
                case 2:
                    // Example: calling update on a daily_weather URI with selection "x=1" throws
                    // here, because the path alone decides which rows change.
                    if (selection != null || selectionArgs != null) {
                        throw new UnsupportedOperationException("Cannot update URL " + uri + " with a where clause");
                    }
                    String[] weatherArg = { uri.getLastPathSegment() };
                    // Updates every forecast row of the city id given in the path.
                    count = mWeatherdb.update("weather", values, "city_id=?",
                            weatherArg);
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(WeatherContract.CONTENT_URI, null);
                        getContext().getContentResolver().notifyChange(CityContract.CONTENT_URI, null);
                    }
                    break;

                case 5:
                    // Hot-city updates use the caller's selection on the city database.
                    count = cityHelper.getWritableDatabase().update("hotcity", values, selection, selectionArgs);
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(HotCityContract.CONTENT_URI, null);
                    }
                    break;

                case 6:
                    if (selection != null || selectionArgs != null) {
                        throw new UnsupportedOperationException("Cannot update URL " + uri + " with a where clause");
                    }
                    String[] args = { uri.getLastPathSegment() };
                    // The single hot-city form updates by _id.
                    count = cityHelper.getWritableDatabase().update("hotcity", values, "_id=?",
                            args);
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(HotCityContract.CONTENT_URI, null);
                    }
                    break;

                case 7:
                    // Selected-city updates also notify the city URI.
                    count = mWeatherdb.update("selectedcity", values,
                            selection, selectionArgs);
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(SelectedCityContract.CONTENT_URI, null);
                        getContext().getContentResolver().notifyChange(CityContract.CONTENT_URI, null);
                    }
                    break;

                case 8:
                    if (selection != null || selectionArgs != null) {
                        throw new UnsupportedOperationException("Cannot update URL " + uri + " with a where clause");
                    }
                    String[] cityArgs = { uri.getLastPathSegment() };
                    // The single selected-city form updates by _id.
                    count = mWeatherdb.update("selectedcity", values, "_id=?",
                            cityArgs);
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(SelectedCityContract.CONTENT_URI, null);
                        getContext().getContentResolver().notifyChange(CityContract.CONTENT_URI, null);
                    }
                    break;
                case 9:
                    count = mWeatherdb.update("widget", values, selection,
                            selectionArgs);
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(WidgetContract.CONTENT_URI, null);
                    }
                    break;
                case 10:
                    if (selection != null || selectionArgs != null) {
                        throw new UnsupportedOperationException("Cannot update URL " + uri + " with a where clause");
                    }
                    String[] widgetArgs = { uri.getLastPathSegment() };
                    // The single widget form updates by _id.
                    count = mWeatherdb.update("widget", values, "_id=?",
                            widgetArgs);
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(WidgetContract.CONTENT_URI, null);
                    }
                    break;
                case 11:
                    count = mWeatherdb.update("aqiinfo", values, selection,
                            selectionArgs);
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(AqiUriContract.CONTENT_URI, null);
                    }
                    break;

                case 12:
                    String[] aqiCountyArg = { uri.getLastPathSegment() };
                    // The caller's selection and args are not used here; the update always targets
                    // the path's city id.
                    count = mWeatherdb.update("aqiinfo", values,
                            "city_id=?", aqiCountyArg);
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(AqiUriContract.CONTENT_URI, null);
                    }
                    break;
                case 13:
                    count = mWeatherdb.update("alertinfo", values, selection,
                            selectionArgs);
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(AlertDetailContract.CONTENT_URI, null);
                    }
                    break;

                case 14:
                    String[] alertCityArg = { uri.getLastPathSegment() };
                    // Like code 12, this form ignores any caller selection and updates all alerts
                    // of the path's city id.
                    count = mWeatherdb.update("alertinfo", values,
                            "city_id=?", alertCityArg);
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(AlertDetailContract.CONTENT_URI, null);
                    }
                    break;
                case 24:
                    // Code 24 applies the caller's selection to dlcitymetadata and notifies the
                    // city URI.
                    count = metadataHelper.getWritableDatabase().update("dlcitymetadata", values , selection , selectionArgs);
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(CityContract.CONTENT_URI, null);
                    }
                    break;
                default:
                    // Unregistered URIs containing dlcityname_ update the table named by the first
                    // path segment, without creating it first.
                    if (uri.toString().contains("dlcityname_")) {
                        SQLiteDatabase metadatadb = metadataHelper.getWritableDatabase();
                        List<String> segments = uri.getPathSegments();
                        if (segments != null && segments.size() > 0) {
                            String tableName = quoteIdentifier(segments.get(0));
                            count = metadatadb.update(tableName, values, selection, selectionArgs);
                            if (count > 0) {
                                getContext().getContentResolver().notifyChange(uri, null);
                            }
                            break;
                        }
                        // A dlcityname_ URI with no path segments is rejected with an exception.
                        throw new UnsupportedOperationException("Cannot update that URL: " + uri);
                    }
            }
            // Unmatched URIs without dlcityname_ fall out of the switch and return 0.
            return count;
        }
    }


    /**
     * SQLiteStatement.bindString throws on a null value, so null is routed to bindNull instead.
     */
    private void bindString(SQLiteStatement statement, int index, String value) {
        if (value == null)
            statement.bindNull(index);
        else {
            statement.bindString(index, value);
        }
    }

    /**
     * Both arguments are unboxed, so defaultValue must not be null; every caller in this class
     * passes 0.
     */
    private void bindLong(SQLiteStatement statement, int index, Long value, Long defaultValue) {
        if (value == null)
            statement.bindLong(index, defaultValue);
        else {
            statement.bindLong(index, value);
        }
    }

    /**
     * Doubles each embedded double quote and wraps the result in double quotes; example: the name
     * a"b becomes "a""b". A null name would throw, but the callers pass path segments.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Returns the posID of the selectedcity row with the lowest position, or null when the table
     * is empty or the cursor is null.
     */
    private String getFirstSelectedCityId() {
        synchronized (mLock) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            // Uses the readable weather database, the same one query code 1 reads its forecasts
            // from.
            SQLiteDatabase mWeatherdb = mOpenHelper.getReadableDatabase();
            qb.setTables("selectedcity");
            // Only the posID column is fetched, sorted ascending by position, so the first row is
            // the one wanted.
            Cursor cursor = qb.query(mWeatherdb, new String[] { "posID" }, null,
                    null, null, null, "position");
            if (cursor != null) {
                try {
                    // moveToFirst is false on an empty result, which falls through to the null
                    // return.
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } finally {
                    // The finally block closes the cursor on both the return inside try and the
                    // empty case.
                    cursor.close();
                }

            }

            return null;
        }
    }

    /**
     * Used only by onCreate to decide whether the existing city file must be replaced; any
     * exception during the read-write open yields false.
     */
    private boolean canOpenDatabase(String path) {
        try {
            // The handle is closed at once; only the ability to open the file matters.
            SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE).close();
            return true;
        } catch (Exception e) {
            // The failure is logged with its stack trace before onCreate copies the asset over the
            // file.
            Log.e(TAG, "Open DB failed", e);
            return false;
        }
    }

}
