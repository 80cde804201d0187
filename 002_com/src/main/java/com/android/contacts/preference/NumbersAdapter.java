package com.android.contacts.preference;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * The rows of the exception list: name over number. A row's id is its position, which the delete
 * action maps back to the entry.
 */
class NumbersAdapter extends SimpleAdapter {
    final MiuiAutoIpExceptionSetting setting;

    NumbersAdapter(MiuiAutoIpExceptionSetting setting, Context context, List<? extends Map<String, ?>> data,
            int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.setting = setting;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
