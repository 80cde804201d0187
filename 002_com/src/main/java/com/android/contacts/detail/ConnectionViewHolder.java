/*
 * Holds the views of the add connection row. They are found once, when the row is inflated, so
 * later binds can set label, icon and type icon without repeated lookups.
 */
package com.android.contacts.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.selterix.R;

/**
 * A ViewHolder class for the views of the add connection item.
 */
class ConnectionViewHolder {
    public final TextView label;
    public final ImageView icon;
    public final View primaryActionView;
    public final ImageView typeIcon;

    public ConnectionViewHolder(View view) {
        this.label = (TextView) view.findViewById(R.id.add_connection_label);
        this.icon = (ImageView) view.findViewById(R.id.add_connection_icon);
        this.typeIcon = (ImageView) view.findViewById(R.id.type_icon);
        this.primaryActionView = view.findViewById(R.id.primary_action_view);
    }
}
