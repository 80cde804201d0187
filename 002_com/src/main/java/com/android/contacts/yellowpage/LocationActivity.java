package com.android.contacts.yellowpage;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.miui.yellowpage.base.location.NetworkLocator;
import com.miui.yellowpage.base.model.LocationInfo;
import com.miui.yellowpage.base.net.WebHelper;

import java.util.ArrayList;
import java.util.List;

import normerio.miui.provider.yellowpage.request.JSONRequest;
import normerio.miui.provider.yellowpage.utils.ThreadPool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The city picker of the yellow-page search: the located city first, then the server's city list
 * (an array of {name, locId}). The picked city goes back to NavigationFragment as
 * result_presentation (its name) and result_backend_data (its id).
 */
public class LocationActivity extends ListActivity {
    final List<LocationInfo> mCities = new ArrayList<LocationInfo>();
    ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        setListAdapter(mAdapter);
        ThreadPool.execute(new Runnable() {
            public void run() {
                final List<LocationInfo> cities = new ArrayList<LocationInfo>();
                LocationInfo located = new NetworkLocator(getApplicationContext()).getLastKnownCity();
                if (located != null) {
                    cities.add(located);
                }
                cities.addAll(loadCityList());
                runOnUiThread(new Runnable() {
                    public void run() {
                        showCities(cities);
                    }
                });
            }
        });
    }

    final List<LocationInfo> loadCityList() {
        List<LocationInfo> cities = new ArrayList<LocationInfo>();
        JSONRequest request = new JSONRequest(this, WebHelper.getCityListUrl());
        if (request.getStatus() == 0) {
            try {
                JSONArray array = new JSONArray(request.requestData());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject city = array.getJSONObject(i);
                    cities.add(new LocationInfo(city.getString("name"), city.getString("locId")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cities;
    }

    final void showCities(List<LocationInfo> cities) {
        mCities.clear();
        mAdapter.clear();
        for (LocationInfo city : cities) {
            mCities.add(city);
            mAdapter.add(city.getName());
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        LocationInfo city = mCities.get(position);
        Intent result = new Intent();
        result.putExtra("result_backend_data", city.getLocId());
        result.putExtra("result_presentation", city.getName());
        setResult(RESULT_OK, result);
        finish();
    }
}
