/*
 * Renders the rows of an app picker, each with an icon and a label, reusing recycled row views.
 * Row data is read from the picker's mAllApps list and not from the list given to the adapter. A
 * null entry shows no icon and a fixed string resource.
 */
package com.miui.home.main;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

class AppPickerAdapter extends ArrayAdapter<ResolveInfo> {
    private LayoutInflater mInflater;

    final AppPicker picker;

    public AppPickerAdapter(AppPicker picker, Context context, int resId, List objects) {
        super(context, resId, objects);
        this.picker = picker;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(2130903064, parent, false);
        }
        // The row is read by position from picker.mAllApps, so that list must match the adapter's
        // own list in order and length, or rows will be mismatched or go out of range.
        ResolveInfo info = picker.mAllApps.get(position);
        ImageView icon = (ImageView) view.findViewById(2131689761);
        TextView text = (TextView) view.findViewById(2131689762);
        Drawable iconDrawable = info == null ? null : info.loadIcon(picker.mPackageManager);
        icon.setImageDrawable(iconDrawable);
        if (info != null) {
            text.setText(info.loadLabel(picker.mPackageManager));
        } else {
            // A null entry gets this string resource as its label, and the icon above has already
            // been cleared to null.
            text.setText(2131493537);
        }
        return view;
    }
}
