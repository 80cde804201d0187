/*
 * Mirrors the radio group into the fragment's mYesSelected flag, which NextClickListener reads
 * later.
 */
package com.miui.transfer.ui;

import android.widget.RadioGroup;

class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final DeviceOtherFragment fragment;

    RadioCheckedListener(DeviceOtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id counts as no, including -1 when the group is cleared.
        if (checkedId == fragment.mRadioYes.getId()) {
            fragment.mYesSelected = true;
        } else {
            fragment.mYesSelected = false;
        }
    }
}
