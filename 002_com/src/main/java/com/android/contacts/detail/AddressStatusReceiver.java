/*
 * Updates the image of one SendMmsView when a broadcast reports the online state of the address it
 * watches. onReceive compares the intent's "address" extra with the stored address. A null extra
 * or a different address is ignored. On a match, the "online" extra (false when absent) goes to
 * SendMmsView.setImageDrawable.
 */
package com.android.contacts.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AddressStatusReceiver extends BroadcastReceiver {
    
    private String address;
    private SendMmsView sendMmsView;
    
    public AddressStatusReceiver(SendMmsView view, String addr) {
        sendMmsView = view;
        address = addr;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String addr = intent.getStringExtra("address");
        if (addr != null && addr.equals(address)) {
            boolean online = intent.getBooleanExtra("online", false);
            SendMmsView.setImageDrawable(context, sendMmsView, online);
        }
    }
    
    /**
     * Make this {@link BroadcastReceiver} correctly receive the intent 
     * sent for its new address.
     */
    public void setAddress(String addr) {
        address = addr;
    }
    
}
