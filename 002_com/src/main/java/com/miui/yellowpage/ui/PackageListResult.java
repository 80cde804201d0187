/*
 * Result list of CallRecord2 items for a LoaderOwnerFragment. The list starts empty and non-null,
 * and hasData is true once it holds an item. copyResult shares the same list, so addItem on either
 * copy changes both.
 */
package com.miui.yellowpage.ui;

import com.miui.yellowpage.data.CallRecord2;
import com.miui.yellowpage.request.BaseResult;

import java.util.ArrayList;

class PackageListResult extends BaseResult {
    final LoaderOwnerFragment fragment;
    ArrayList<CallRecord2> items;

    public PackageListResult(LoaderOwnerFragment fragment) {
        super();
        this.items = new ArrayList<>();
        this.fragment = fragment;
    }

    @Override
    public boolean hasData() {
        return items != null && items.size() > 0;
    }

    @Override
    public BaseResult copyResult() {
        PackageListResult result = new PackageListResult(fragment);
        result.items = items;
        return result;
    }

    public void addItem(CallRecord2 call) {
        items.add(call);
    }
}
