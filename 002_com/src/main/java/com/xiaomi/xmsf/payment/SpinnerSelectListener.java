package com.xiaomi.xmsf.payment;

import android.content.DialogInterface;

/**
 * Sets the spinner's selection to the item index picked in its dialog, then closes the dialog.
 */
class SpinnerSelectListener implements DialogInterface.OnClickListener {
    final DenominationSpinner spinner;

    SpinnerSelectListener(DenominationSpinner denominationSpinner) {
        this.spinner = denominationSpinner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.spinner.setSelection(which);
        dialog.dismiss();
    }
}
