package com.android.contacts.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** The unknown-contact screen's list for an email address: its one detail row, and no calls. */
class UnknownContactAdapter extends BaseAdapter {
    final UnknownContactFragment fragment;

    UnknownContactAdapter(UnknownContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return fragment.createDetailItemView();
    }
}
