/*
 * Runnable that shows a short toast of the fdn_check_failure string, using the owning
 * SmsReceiverService as its context, so a caller can post it to run later.
 */
package com.android.mms.transaction;

import android.widget.Toast;

import com.miui.selterix.R;

class FdnFailureToast implements Runnable {
    final SmsReceiverService service;

    FdnFailureToast(SmsReceiverService smsreceiverservice) {
        super();
        service = smsreceiverservice;
    }

    @Override
    public void run() {
    	Toast.makeText(service, service.getString(R.string.fdn_check_failure), Toast.LENGTH_SHORT).show();
    	return;
    }
}
