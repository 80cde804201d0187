/*
 * Holder for the views of one group row: account header, account type and name, group name, member
 * count, checkbox and indicator.
 */
package com.android.contacts.picker;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class PickerGroupsFragment$GroupViewHolder {
    public View accountHeader;
    public TextView accountType;
    public TextView accountName;
    public TextView mName;
    public TextView mCount;
    public CheckBox mCheckBox;
    public ImageView mIndicator;

}
