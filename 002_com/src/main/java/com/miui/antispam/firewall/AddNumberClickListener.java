package com.miui.antispam.firewall;

import android.content.DialogInterface;
import android.text.TextUtils;

class AddNumberClickListener implements DialogInterface.OnClickListener {
    final AddAntiSpam spam;

    AddNumberClickListener(AddAntiSpam addAntiSpam) {
        this.spam = addAntiSpam;
    }

    /**
     * Only mode 1 reacts, and other modes ignore the click. An empty entry just closes the screen
     * rather than passing an empty string to saveNumber.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (this.spam.mMode) {
            case 1:
                String number = this.spam.numberInput.getText().toString();
                if (TextUtils.isEmpty(number)) {
                    this.spam.finish();
                    return;
                } else {
                    this.spam.saveNumber(number);
                    return;
                }
            default:
                return;
        }
    }
}
