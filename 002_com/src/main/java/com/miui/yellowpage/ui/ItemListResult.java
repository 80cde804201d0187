/*
 * Loader result holding call records for the call log; it has data only when the list is non-null
 * and non-empty.
 */
package com.miui.yellowpage.ui;

import com.miui.yellowpage.entry.CallRecord;
import com.miui.yellowpage.request.BaseResult;

import java.util.ArrayList;

class ItemListResult extends BaseResult {
    final CallLogFragment fragment;
    ArrayList<CallRecord> items;

    public ItemListResult(CallLogFragment callLogFragment) {
        this.items = new ArrayList();
        this.fragment = callLogFragment;
    }

    @Override
    public boolean hasData() {
        return this.items != null && this.items.size() > 0;
    }

    @Override
    public BaseResult copy() {
        ItemListResult copy = new ItemListResult(this.fragment);
        // The copy shares the same list, so records added through either object appear in both.
        copy.items = this.items;
        return copy;
    }

    public void addItem(CallRecord callRecord) {
        this.items.add(callRecord);
    }
}
