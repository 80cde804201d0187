/*
 * Caches the title, icon and type-icon views of one network row, each found by resource id when
 * the holder is built.
 */
package com.android.contacts.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.selterix.R;

class NetworkViewHolder {
    public final TextView titleView;
    public final ImageView icon;
    public final ImageView typeIconView;

    public NetworkViewHolder(View view) {
        this.titleView = (TextView) view.findViewById(R.id.network_title);
        this.icon = (ImageView) view.findViewById(R.id.network_icon);
        this.typeIconView = (ImageView) view.findViewById(R.id.type_icon);
    }
}
