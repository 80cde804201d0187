package com.android.contacts.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

/** The views of one row of ContactCardAdapter. */
class ViewHolder {
    TextView mData;
    TextView mType;
    CheckBox mCheckbox;
    View mSecondaryActionViewContainer;
}
