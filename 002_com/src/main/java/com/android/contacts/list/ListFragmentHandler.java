/*
 * Runs on the handler's thread; message code 1 becomes an entry update using arg1 and the entry
 * carried in obj, and every other code is ignored.
 */
package com.android.contacts.list;

import android.os.Handler;
import android.os.Message;

class ListFragmentHandler extends Handler {
    final ContactEntryListFragment listFragment;

    ListFragmentHandler(ContactEntryListFragment listFragment) {
        this.listFragment = listFragment;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            listFragment.updateEntry(msg.arg1, (ContactListEntry) msg.obj);
            return;
        }
    }
}
