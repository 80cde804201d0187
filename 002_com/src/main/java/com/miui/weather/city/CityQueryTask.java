/*
 * Runs one city query off the main thread for CityManager and hands the resulting list, with the
 * caller's cookie, to the manager's callback on the main thread. Type 15 reads the saved cities
 * from the database; type 14 sends the keyword to the plugin and parses its JSON reply. Keyword
 * and cookie must be set before the task is executed.
 */
package com.miui.weather.city;

import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.miui.weather.data.CityDatabase;
import com.miui.weather.data.WeatherUtils;
import com.miui.weather.model.JsonCity;

import java.util.ArrayList;

public class CityQueryTask extends AsyncTask<Object, Void, ArrayList> {
    final CityManager cityManager;
    private int taskType;
    private Object mCookie;

    private String name = null;
    private int mOrder = -1;
    private int mPosition = -1;
    private int mFlag = -1;
    private Message message = null;
    private String mKeyWord = null;
    private ArrayList<String> names = null;
    private JsonCity city = null;

    public CityQueryTask(CityManager cityManager, int taskType) {
        this.cityManager = cityManager;
        this.taskType = taskType;
    }

    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }

    public void setCookie(Object cookie) {
        mCookie = cookie;
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        // The callback is read from the manager when the task finishes, so it is whichever
        // callback the latest request registered; a null result is passed on as well.
        if (this.cityManager.callback != null) {
            cityManager.callback.onResult(result, mCookie);
        }
    }

    @Override
    protected ArrayList doInBackground(Object... params) {
        switch (taskType) {
            case 15:
                return CityDatabase.queryCities(cityManager.mContext);
            case 14:
                // An empty keyword, or a missing plugin manager, falls through to return null.
                if (!TextUtils.isEmpty(this.mKeyWord)) {
                    String cityListJson = null;
                    PluginManager pluginManager = PluginManager.getInstance(this.cityManager.mContext);
                    if (pluginManager == null) {
                        break;
                    }
                    cityListJson = pluginManager.getCityInfosByKeyword(WeatherUtils.buildNameParams(this.mKeyWord,
                            this.cityManager.mContext), cityManager.mContext);
                    // resultFound is set on the worker thread as soon as the plugin returns
                    // non-empty text, before parsing, so it can be true even when parsing yields
                    // an empty list.
                    if (!TextUtils.isEmpty(cityListJson) && mCookie != null && mCookie instanceof CitySearchState) {
                        ((CitySearchState) mCookie).resultFound = true;
                    }
                    return CityParser.parseCityInfos(cityListJson, cityManager.mContext);
                }
        }
        return null;
    }
}
