package com.miui.yellowpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.miui.selterix.R;
import com.miui.yellowpage.ui.FavoriteYellowPageListItem;

import java.util.ArrayList;

import miui.provider.yellowpage.model.HotItem;

/** The rows of the favorite yellow pages list: one FavoriteYellowPageListItem per yellow page. */
public class FavoriteAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private ArrayList<HotItem> items = new ArrayList<HotItem>();

    public FavoriteAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void updateItems(ArrayList<HotItem> items) {
        this.items = items == null ? new ArrayList<HotItem>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public HotItem getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FavoriteYellowPageListItem item = convertView != null ? (FavoriteYellowPageListItem) convertView
                : (FavoriteYellowPageListItem) this.inflater.inflate(R.layout.favorite_yellow_page_list_item, parent, false);
        item.bind(getItem(position));
        return item;
    }
}
