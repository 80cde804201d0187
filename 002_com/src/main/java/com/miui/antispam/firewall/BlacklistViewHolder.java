/*
 * Holds the three text views of a blacklist row, looked up by id once when BlacklistAdapter
 * creates the row, so bindView does not repeat findViewById.
 */
package com.miui.antispam.firewall;

import android.view.View;
import android.widget.TextView;

public class BlacklistViewHolder {

    public final TextView nameView;
    public final TextView tagView;
    public final TextView infoView;

    public BlacklistViewHolder(View root) {
        this.nameView = (TextView) root.findViewById(com.miui.selterix.R.id.name);
        this.tagView = (TextView) root.findViewById(com.miui.selterix.R.id.tag);
        this.infoView = (TextView) root.findViewById(com.miui.selterix.R.id.info);
    }
}
