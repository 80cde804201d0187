/*
 * Runs CallLogAdapter refreshes on the handler's thread: message 1 redraws the list from its
 * current data, message 2 requeries it, and any other code is dropped.
 */
package com.android.contacts.calllog;

import android.os.Handler;
import android.os.Message;

class AdapterRefreshHandler extends Handler {
    final CallLogAdapter adapter;

    AdapterRefreshHandler(CallLogAdapter callLogAdapter) {
        adapter = callLogAdapter;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                adapter.notifyDataSetChanged();
                break;
            case 2:
                adapter.requery();
                break;
            default:
                break;
        }
    }
}
