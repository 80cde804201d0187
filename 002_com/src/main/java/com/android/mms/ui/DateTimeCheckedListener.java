/*
 * Relays radio group changes to DateTimePickerActivity by setting its isDateMode flag and then
 * calling showDatePicker with that flag.
 */
package com.android.mms.ui;

import android.widget.RadioGroup;

class DateTimeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final DateTimePickerActivity activity;

    DateTimeCheckedListener(DateTimePickerActivity dateTimePickerActivity) {
        this.activity = dateTimePickerActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's current checked id, not checkedId, so any other button, or no
        // selection (-1), means time mode.
        if (group.getCheckedRadioButtonId() == com.miui.selterix.R.id.date_button) {
            this.activity.isDateMode = true;
            this.activity.showDatePicker(this.activity.isDateMode);
            return;
        }
        this.activity.isDateMode = false;
        this.activity.showDatePicker(this.activity.isDateMode);
    }
}
