package com.miui.yellowpage.ui;

import android.content.Loader;
import android.os.Bundle;

import com.miui.yellowpage.loader.LoadingListener;
import com.miui.yellowpage.loader.ResultLoader;
import com.miui.yellowpage.loader.ResultLoaderCallbacks;
import com.miui.yellowpage.request.BaseResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the city index's list from the server's city list (an array of {name, locId}) and shows
 * it: each row presents a city's name and hands back "name:locId".
 */
class ReceiveTask implements ResultLoaderCallbacks {
    final ContactIndex fragment;

    ReceiveTask(ContactIndex fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<BaseResult> onCreateLoader(int id, Bundle args) {
        this.fragment.resultLoader = new ResultLoader(this.fragment.getActivity(), this);
        this.fragment.resultLoader.setRequest(this.fragment.createCityListRequest());
        return this.fragment.resultLoader;
    }

    @Override
    public void onLoadFinished(Loader<BaseResult> loader, BaseResult data) {
        NearbyListResult cities = (NearbyListResult) data;
        if (!cities.hasData()) {
            return;
        }
        Bundle arguments = this.fragment.getArguments() == null ? new Bundle() : new Bundle(this.fragment.getArguments());
        arguments.putStringArrayList("picker_presentation", cities.titles);
        arguments.putStringArrayList("picker_backend_data", cities.values);
        for (int i = 0; i < cities.keys.size(); i++) {
            try {
                this.fragment.cityNames.put(Long.parseLong(cities.keys.get(i)), cities.titles.get(i));
            } catch (NumberFormatException e) {
                // a city without a numeric id is shown but not named by id
            }
        }
        this.fragment.listEnabled = true;
        this.fragment.initViews(this.fragment.rootView, arguments);
    }

    @Override
    public void onLoaderReset(Loader<BaseResult> loader) {
    }

    @Override
    public BaseResult fetchData(int key, Object data, BaseResult result) throws JSONException {
        NearbyListResult cities = (NearbyListResult) result;
        if (data != null) {
            JSONArray list = new JSONArray((String) data);
            cities.titles = new ArrayList<String>();
            cities.keys = new ArrayList<String>();
            cities.values = new ArrayList<String>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject city = list.getJSONObject(i);
                cities.titles.add(city.getString("name"));
                cities.keys.add(city.getString("locId"));
                cities.values.add(city.getString("name") + ":" + city.getString("locId"));
            }
        }
        return cities;
    }

    @Override
    public LoadingListener getLoadingListener() {
        return this.fragment.loadingView;
    }

    @Override
    public BaseResult createEmptyResult() {
        return new NearbyListResult(this.fragment);
    }

    @Override
    public BaseResult buildResult(int key, BaseResult pre, BaseResult result, boolean fromCache) {
        return result;
    }
}
