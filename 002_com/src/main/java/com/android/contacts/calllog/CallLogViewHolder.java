/*
 * Holds a row's display name, label view and location.
 */
package com.android.contacts.calllog;

import android.widget.TextView;

class CallLogViewHolder {
    public CharSequence displayName;
    public TextView labelView;
    public String location;
}
