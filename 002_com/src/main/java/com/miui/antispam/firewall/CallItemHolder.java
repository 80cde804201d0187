/*
 * Plain holder grouping two TextViews with name, number and tag strings, with no behaviour of its
 * own.
 */
package com.miui.antispam.firewall;

import android.widget.TextView;

class CallItemHolder {
    public TextView subtitleView;
    public String tag;
    public TextView titleView;
    public String name;
    public String number;
}
