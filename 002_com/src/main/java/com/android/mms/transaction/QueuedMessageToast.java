/*
 * Runnable that shows a short toast of the message_queued string, using the owning
 * SmsReceiverService as its context, so a caller can post it to run later.
 */
package com.android.mms.transaction;

import android.widget.Toast;

import com.miui.selterix.R;

class QueuedMessageToast implements Runnable {
    final SmsReceiverService service;

    QueuedMessageToast(SmsReceiverService smsreceiverservice) {
        super();
        service = smsreceiverservice;
    }

    @Override
    public void run() {
    	Toast.makeText(service, service.getString(R.string.message_queued), Toast.LENGTH_SHORT).show();
    	return;
    }
}
