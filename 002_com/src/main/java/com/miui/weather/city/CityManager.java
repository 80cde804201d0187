/*
 * Coordinates city lookups and storage for the city screens. Saved-list loads and keyword searches
 * run as CityQueryTask instances on one shared thread pool and report through the ResultCallback
 * last passed in. Parsing plugin JSON, saving city bundles, and inserting or deleting saved cities
 * run synchronously on the caller's thread. saveCityMatchingRegion picks the pid a city is stored
 * under by checking the location table for its own pid, then candidates found by name and
 * affiliation.
 */
package com.miui.weather.city;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.miui.weather.data.CityDatabase;
import com.miui.weather.model.JsonCity;
import com.miui.weather.model.LocalizedCity;
import com.miui.weather.model.LocationInfo;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CityManager {
    /**
     * Static, so every manager shares one pool; a cached pool adds threads on demand, so several
     * queries can run at once.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();
    Context mContext = null;
    /**
     * Read by CityQueryTask.onPostExecute when a task finishes. Each request overwrites it, so an
     * earlier task still running delivers to the latest callback.
     */
    ResultCallback callback;
    private Handler mHandler;

    public CityManager(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    public JsonCity findCity(String name, String isNative) {
        return findCityInfo(name, isNative);
    }

    /**
     * Keeps only the first parsed city, overrides its pid with isNative when that is non-empty,
     * and saves its bundle. The result is null when parsing yields nothing, which includes
     * malformed JSON, since parseCityInfos then returns an empty list.
     */
    private JsonCity findCityInfo(String text, String isNative) {
        ArrayList<JsonCity> infos = CityParser.parseCityInfos(text, mContext);
        JsonCity city = null;
        if (infos.size() > 0) {
            city = infos.get(0);
            if (!TextUtils.isEmpty(isNative)) {
                city.setPid(isNative);
            }
            com.miui.weather.city.CityDatabase.saveBundle(this.mContext, city);
        }
        return city;
    }

    /**
     * The region match runs before the pid is read because saveCityMatchingRegion may replace the
     * city's pid, and the insert must use the matched one.
     */
    public void addCity(JsonCity city, int orderPosition, int position) {
        // 保存匹配地区
        saveCityMatchingRegion(city);
        String pId = city.getPid();
        CityDatabase.insertCity(mContext, "", pId, orderPosition, position);
    }

    /**
     * Loads the saved cities off the main thread; cb later gets the list together with the cookie,
     * unchanged.
     */
    public void requestCities(Object cookie, ResultCallback cb) {
        callback = cb;
        CityQueryTask cityQueryTask = new CityQueryTask(this, 15);
        cityQueryTask.setCookie(cookie);
        cityQueryTask.executeOnExecutor(executor, (Object[]) null);
    }

    /**
     * Keyword search through the plugin; if cookie is a CitySearchState, the task flags it when
     * the plugin returns any text.
     */
    public void searchCities(String keyWord, Object cookie, ResultCallback cb) {
        callback = cb;
        CityQueryTask cityQueryTask = new CityQueryTask(this, 14);
        cityQueryTask.setCookie(cookie);
        cityQueryTask.setKeyWord(keyWord);
        cityQueryTask.executeOnExecutor(executor, (Object[]) null);
    }

    /**
     * If the location table has a row for the city's own pid, the bundle is saved as is. Otherwise
     * each localized name with both a name and an affiliation is looked up by name and belongings.
     * The first candidate whose pid has a location row with the city's district as areaCode, or
     * its province as phoneCode, becomes the new pid; the bundle is saved and the method returns.
     * A null city or empty pid saves nothing.
     */
    public void saveCityMatchingRegion(JsonCity city) {
        if (city != null) {
            String pId = city.getPid();
            if (!TextUtils.isEmpty(pId)) {
                // Single quotes are doubled so a value such as O'Brien stays inside the SQL string
                // literal.
                String proCity = "pid = '" + pId.replace("'", "''") + "'";
                ArrayList<LocationInfo> locations = com.miui.weather.city.CityDatabase.queryLocations(mContext, proCity);
                ArrayList<LocalizedCity> localizedCities = city.getLocalizedCities();
                LocationInfo location = city.getLocation();
                if (locations.size() > 0) {
                    com.miui.weather.city.CityDatabase.saveBundle(mContext, city);
                } else {
                    boolean unmatched = false;
                    for (int i = 0; i < localizedCities.size(); i++) {
                        if (!TextUtils.isEmpty(localizedCities.get(i).name)
                                && !TextUtils.isEmpty(localizedCities.get(i).aliases)) {
                            String aliasExist = "name = '" + localizedCities.get(i).name.replaceAll("'", "''");
                            aliasExist += "' and belongings = '";
                            aliasExist += localizedCities.get(i).aliases.replaceAll("'", "''") + "'";
                            ArrayList<LocalizedCity> cityNamesByNameAndAlias = com.miui.weather.city.CityDatabase.queryCityNames(mContext,
                                    localizedCities.get(i).language, aliasExist);
                            if (cityNamesByNameAndAlias.size() > 0 && location != null) {
                                ArrayList<LocationInfo> locationsMatching = null;
                                int j;
                                // The loop stops at the first candidate pid with a matching
                                // location row. j then indexes that candidate, and j equal to the
                                // candidate count means none matched.
                                for (j = 0; j < cityNamesByNameAndAlias.size(); j++) {
                                    String sql = "(areaCode = '"
                                            + String.valueOf(location.district).replace("'", "''") + "'";
                                    sql += " or phoneCode = '"
                                            + String.valueOf(location.province).replace("'", "''") + "') and pid = '";
                                    sql += String.valueOf(cityNamesByNameAndAlias.get(j).getPid()).replace("'", "''")
                                            + "'";
                                    locationsMatching = com.miui.weather.city.CityDatabase.queryLocations(mContext, sql);
                                    if (locationsMatching.size() > 0)
                                        break;
                                }
                                if (locationsMatching != null && locationsMatching.size() > 0
                                        && j < cityNamesByNameAndAlias.size()) {
                                    city.setPid(cityNamesByNameAndAlias.get(j).getPid());
                                    com.miui.weather.city.CityDatabase.saveBundle(mContext, city);
                                    return;
                                }
                            }
                            // A name without a location match marks the bundle to be saved once
                            // after the loop.
                            unmatched = true;
                        }
                    }
                    // Reached only when no candidate matched. The bundle is saved once with its
                    // original pid if at least one name was checked; if no name had both parts,
                    // nothing is saved.
                    if (unmatched) {
                        com.miui.weather.city.CityDatabase.saveBundle(mContext, city);
                    }
                }
            }
        }
    }

    public void removeCity(String pid) {
        CityDatabase.deleteCity(mContext, "", pid);
    }
}
