/*
 * Builds a fixed list with two entries, picture then audio, each made of a localized title and a
 * drawable, and passes it to IconListAdapter in the constructor.
 */
package com.android.mms.ui;

import android.content.Context;

import com.android.mms.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the list of layouts offered to the user, each with a title and an icon.
 */
public class LayoutSelectorAdapter extends IconListAdapter {

    public LayoutSelectorAdapter(Context context) {
        super(context, getData(context));
    }

    protected static List<IconListItem> getData(Context context) {
        // The capacity of 2 matches the two items added below; adding more only grows the list.
        List<IconListItem> data = new ArrayList<IconListItem>(2);

        addItem(data, context.getString(R.string.mode_picture),
                R.drawable.ic_mms_pic);
        addItem(data, context.getString(R.string.mode_audio),
                R.drawable.ic_mms_music);

        return data;
    }

    protected static void addItem(List<IconListItem> data, String title,
                                  int resource) {
        IconListItem temp = new IconListItem(title, resource);
        data.add(temp);
    }
}
