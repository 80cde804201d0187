/*
 * Result holding four parallel string lists for a ResultFragment. hasData checks only the codes
 * and URLs: each must be non-null and non-empty, while names and ids may be null. copyResult
 * shares all four list references, so changes to a list show in both copies.
 */
package com.miui.yellowpage.ui;

import com.miui.yellowpage.request.BaseResult;

import java.util.ArrayList;

class MultiListResult extends BaseResult {
    final ResultFragment fragment;
    
    MultiListResult(ResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean hasData() {
        boolean result = false;
        if(this.itemCodes != null && this.itemCodes.size() > 0 && this.itemUrls != null && this.itemUrls.size() > 0) {
            result = true;
        }

        return result;
    }

    @Override
    public BaseResult copyResult() {
        MultiListResult result = new MultiListResult(this.fragment);
        result.itemNames = this.itemNames;
        result.itemIds = this.itemIds;
        result.itemCodes = this.itemCodes;
        result.itemUrls = this.itemUrls;
        return result;
    }

    ArrayList<String> itemCodes;
    ArrayList<String> itemIds;
    ArrayList<String> itemNames;
    ArrayList<String> itemUrls;
}
