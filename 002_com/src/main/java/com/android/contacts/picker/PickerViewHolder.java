/*
 * Plain holder for the views of one picker row: public fields only, with no logic, filled and read
 * by whatever binds the row.
 */
package com.android.contacts.picker;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class PickerViewHolder {
    public View rootView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView labelView;
    public ImageView photoView;
    public TextView mName;
    public CheckBox checkBox;
}
