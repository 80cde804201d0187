package com.android.contacts.activities;

import android.view.View;
import android.widget.CheckedTextView;

/** The views of one SIM cell of the picker grid. */
class MiuiCallSimPickerActivity$ViewHolder {
    final MiuiCallSimPickerActivity this$0;
    CheckedTextView mDisplayName;
    View mSimIcon;

    MiuiCallSimPickerActivity$ViewHolder(MiuiCallSimPickerActivity activity) {
        this$0 = activity;
    }
}
