package com.android.contacts.activities;

/** One SIM of the picker: the slot it sits in and the label shown for it. */
class MiuiCallSimPickerActivity$ItemHolder {
    final MiuiCallSimPickerActivity this$0;
    String mDisplayName;
    int mSlotId;

    MiuiCallSimPickerActivity$ItemHolder(MiuiCallSimPickerActivity activity) {
        this$0 = activity;
    }
}
