package com.android.contacts.yellowpage;

import android.view.View;
import android.widget.AdapterView;

import com.miui.yellowpage.base.net.StatisticReporter;

/**
 * A tap on a sub-item of the grid starts its intent and records the navigation click.
 */
class NavigationGroupItem$NavigationGroupSubItemOnClickListener implements AdapterView.OnItemClickListener {
    final NavigationGroupItem this$0;

    NavigationGroupItem$NavigationGroupSubItemOnClickListener(NavigationGroupItem this$0) {
        this.this$0 = this$0;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position indexes the bound entry directly, so the grid lists the entries in
        // the same order.
        NavigationItemDataEntry entry = this.this$0.mEntry.getItem(position);
        this.this$0.getContext().startActivity(entry.getIntent());
        String url = entry.getIntent().getStringExtra("web_url");
        StatisticReporter.recordNavigationClick(this.this$0.getContext(),
                String.valueOf(entry.getIntent().getIntExtra("hot_cat_id", -1)), url);
    }
}
