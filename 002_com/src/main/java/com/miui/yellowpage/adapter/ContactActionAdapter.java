package com.miui.yellowpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.miui.selterix.R;
import com.miui.yellowpage.entry.ContactAction;
import com.miui.yellowpage.ui.AllNumbersListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the all-numbers list: one AllNumbersListItem per number of the yellow page.
 */
public class ContactActionAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private List<ContactAction> mActions = new ArrayList<ContactAction>();

    public ContactActionAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    public void setData(List<ContactAction> actions) {
        this.mActions = actions == null ? new ArrayList<ContactAction>() : actions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.mActions.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mActions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AllNumbersListItem item = (AllNumbersListItem) (convertView != null ? convertView
                : this.mInflater.inflate(R.layout.all_numbers_activity_list_item, parent, false));
        item.bind(this.mActions.get(position));
        return item;
    }
}
