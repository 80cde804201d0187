/*
 * Keeps a type code fixed at construction and, when run, shows a long toast on the service's
 * context for that code. This lets the toast be posted to run on whatever thread the caller posts
 * it to.
 */
package com.xiaomi.mms.msim;

import android.widget.Toast;

import com.miui.selterix.R;

class ToastRunnable implements Runnable {
    final TransactionService service;
    final int toastType;

    ToastRunnable(TransactionService service, int toastType) {
        this.service = service;
        this.toastType = toastType;
    }

    public void run() {
        // Type 1 shows download_later and type 2 shows message_queued. Any other type shows
        // nothing.
        switch (this.toastType) {
            case 1:
                Toast.makeText(this.service, R.string.download_later, Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(this.service, R.string.message_queued, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
