/*
 * Adapter that shows each TitledEntry as one icon_list_item row holding its title text and icon
 * resource. Rows are inflated only when no recycled convertView is offered.
 */
package com.android.mms.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.selterix.R;

import java.util.List;

public class IconListAdapter extends ArrayAdapter<TitledEntry> {
    protected LayoutInflater mInflater;

    public IconListAdapter(Context context, List<TitledEntry> objects) {
        super(context, R.layout.icon_list_item, objects);
        // The inflater is fetched once and reused for every row.
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        TextView titleText;
        ImageView iconImage;

        // Inflating with the parent but without attaching keeps the parent's layout params and
        // lets the list add the row itself.
        if (convertView == null)
            view = this.mInflater.inflate(R.layout.icon_list_item, parent, false);
        else
            view = convertView;

        // Views are looked up on every call, for new and recycled rows alike, so the row layout
        // must contain text1 and icon.
        titleText = (TextView) view.findViewById(R.id.text1);
        titleText.setText(this.getItem(position).getTitle());

        iconImage = (ImageView) view.findViewById(R.id.icon);
        iconImage.setImageResource(this.getItem(position).getResourceId());

        return view;
    }
}
