/*
 * Result for the logistics list holding a title, a summary, items and a status. hasData decides
 * from the status whether the result counts as loaded content, and copy makes a duplicate with the
 * same title, summary, items and status.
 */
package com.miui.yellowpage.ui;

import com.miui.yellowpage.request.BaseResult;

import org.json.JSONArray;

class ResultState extends BaseResult {
    public JSONArray items;
    public int mState;
    public int mStatus;
    public String summary;
    public String title;
    final LogisticsListFragment fragment;

    ResultState(LogisticsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean hasData() {
        // Statuses 0 and 2 count as data whatever the fields hold, and any status outside 0 to 2
        // never does.
        switch (this.mStatus) {
            case 0:
            case 2:
                return true;
            case 1:
                // Status 1 only counts as data when both title and items are present
                return (this.title == null || this.items == null) ? false : true;
            default:
                return false;
        }
    }

    @Override
    public BaseResult copy() {
        // The copy shares the same items JSONArray, so a change to the array shows up in both
        // results.
        ResultState result = new ResultState(this.fragment);
        result.title = this.title;
        result.summary = this.summary;
        result.items = this.items;
        result.mStatus = this.mStatus;
        return result;
    }
}
