/*
 * When an inquiry history row is tapped, copies the CacheRecord behind it into a Bundle under
 * fixed keys and hands that Bundle to the owning CursorFragment's callback.
 */
package com.miui.yellowpage.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.miui.yellowpage.data.CacheRecord;

class InquiryHistoryClickListener implements AdapterView.OnItemClickListener {
    final CursorFragment owner;

    InquiryHistoryClickListener(CursorFragment cursorfragment)
    {
        owner = cursorfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // The cast assumes every row view in this list is an InquiryHistoryListItem; any other
        // view throws ClassCastException.
        CacheRecord cacherecord = ((InquiryHistoryListItem)view).getRecord();
        Bundle bundle = new Bundle();
        bundle.putString("order", cacherecord.getSerialNumber());
        bundle.putLong("sid", cacherecord.getSid());
        bundle.putInt("moduleId", cacherecord.getModuleId());
        bundle.putString("bizCode", cacherecord.getBizCode());
        bundle.putString("queryUrl", cacherecord.getQueryUrl());
        bundle.putInt("hot_cat_id", cacherecord.getHotCatId());
        bundle.putString("logistics_name", cacherecord.getLogisticsName());
        // With no callback registered, the bundle is built and then discarded.
        if (owner.callback != null)
        {
            owner.callback.onSelected(bundle);
        }
    }
}
