/*
 * Adds the two recommendation grids of app groups to an app list result; copy shares the list and
 * both grid references with the original instead of cloning them.
 */
package com.xiaomi.market.loader;

import com.xiaomi.market.data.Copyable;
import com.xiaomi.market.model.AppGroup;

import java.util.ArrayList;

public class RecommendationResult extends AppListResult {
    public ArrayList<AppGroup> firstGridItems;
    public ArrayList<AppGroup> secondGridItems;

    @Override
    public Copyable copy() {
        RecommendationResult data = new RecommendationResult();
        data.appList = appList;
        data.firstGridItems = firstGridItems;
        data.secondGridItems = secondGridItems;
        return data;
    }
}
