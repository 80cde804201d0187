/*
 * Shows a long toast, using the service as its context, telling the user that an MMS (type 1) or
 * an SMS (type 2) is being sent.
 */
package com.xiaomi.mms.msim;

import android.widget.Toast;

import com.android.mms.R;

class ToastCallback implements Runnable {
    final TransactionService service;
    final int toastType;

    ToastCallback(TransactionService service, int type) {
        this.service = service;
        this.toastType = type;
    }

    @Override
    public void run() {
        // Any type other than 1 or 2 shows nothing.
        switch (toastType) {
        case 1:
            Toast.makeText(service, R.string.sending_mms, Toast.LENGTH_LONG).show();
            break;
        case 2:
            Toast.makeText(service, R.string.sending_sms, Toast.LENGTH_LONG).show();
            break;
        }
    }
}
