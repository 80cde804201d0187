/*
 * Listens for status-result broadcasts and updates the owning SendMmsView's icon when the
 * broadcast's address matches the one it holds; setAddress retargets it without creating a new
 * receiver.
 */
package com.android.contacts.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MxStatusReceiver extends BroadcastReceiver {
    private SendMmsView mView;

    private String mAddress;

    public MxStatusReceiver(SendMmsView view, String address) {
        this.mView = view;
        this.mAddress = address;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String address = intent.getStringExtra("address");
        // Broadcasts for other numbers, or with no address at all, are ignored; a missing online
        // flag counts as offline.
        if (address != null && address.equals(this.mAddress)) {
            boolean isOnline = intent.getBooleanExtra("online", false);
            SendMmsView.setImageDrawable(context, this.mView, isOnline);
        }
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }
}
