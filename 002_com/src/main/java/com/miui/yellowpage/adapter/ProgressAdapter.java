package com.miui.yellowpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.miui.selterix.R;
import com.miui.yellowpage.entry.TimelineEntry;
import com.miui.yellowpage.ui.ExpressProgressListItem;

import java.util.ArrayList;

/** The rows of an express tracking timeline: one ExpressProgressListItem per entry. */
public class ProgressAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private ArrayList<TimelineEntry> items = new ArrayList<TimelineEntry>();

    public ProgressAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(ArrayList<TimelineEntry> items) {
        this.items = items == null ? new ArrayList<TimelineEntry>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TimelineEntry getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExpressProgressListItem item = convertView instanceof ExpressProgressListItem
                ? (ExpressProgressListItem) convertView
                : (ExpressProgressListItem) inflater.inflate(R.layout.express_progress_list_item, parent, false);
        item.bindItem(items.get(position));
        return item;
    }
}
