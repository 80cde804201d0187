package com.miui.yellowpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import normerio.miui.provider.yellowpage.model.YellowPage;

/** The rows of the favorite yellow pages' list: each yellow page by its name. */
public class YellowPageAdapter2 extends BaseAdapter {
    private final LayoutInflater inflater;
    private ArrayList<YellowPage> yellowPages = new ArrayList<YellowPage>();

    public YellowPageAdapter2(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<YellowPage> yellowPages) {
        this.yellowPages = yellowPages == null ? new ArrayList<YellowPage>() : yellowPages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.yellowPages.size();
    }

    @Override
    public YellowPage getItem(int position) {
        return this.yellowPages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : this.inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(getItem(position).getName());
        return view;
    }
}
