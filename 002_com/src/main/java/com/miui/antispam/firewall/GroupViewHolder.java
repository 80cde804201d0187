/*
 * Caches the five text views of a grouped log row, found by id once when LogGroupAdapter creates
 * the row view. An id missing from the layout leaves its field null, and the final fields cannot
 * be reassigned later.
 */
package com.miui.antispam.firewall;

import android.view.View;
import android.widget.TextView;

public class GroupViewHolder {

    public final TextView title;
    public final TextView countView;
    public final TextView unreadCountView;
    public final TextView subtitleView;
    public final TextView dataView;

    public GroupViewHolder(View root) {
        this.title = (TextView) root.findViewById(com.miui.selterix.R.id.title);
        this.countView = (TextView) root.findViewById(com.miui.selterix.R.id.count);
        this.unreadCountView = (TextView) root.findViewById(com.miui.selterix.R.id.unread_count);
        this.subtitleView = (TextView) root.findViewById(com.miui.selterix.R.id.subtitle);
        this.dataView = (TextView) root.findViewById(com.miui.selterix.R.id.data1);
    }
}
