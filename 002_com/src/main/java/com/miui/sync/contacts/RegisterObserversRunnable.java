/*
 * Registers two content observers on the system contacts provider. Each is created only when its
 * helper field is null, so running this again adds no second registration. RawContacts changes go
 * to ContactDataContentObserver and Groups changes go to ContactGroupObserver, which is stored in
 * dataObserver. Both are dispatched on the main looper, and with notifyForDescendants set to false
 * only changes on these exact URIs are delivered.
 */
package com.miui.sync.contacts;

import android.os.Handler;
import android.provider.ContactsContract;

class RegisterObserversRunnable implements Runnable {

    final ContactsSyncHelper helper;

    RegisterObserversRunnable(ContactsSyncHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (helper.rawContactObserver == null) {
            helper.rawContactObserver = new ContactDataContentObserver(
                    helper, helper.mContext, new Handler(helper.mContext.getMainLooper()));
            helper.mContext.getContentResolver().registerContentObserver(
                    ContactsContract.RawContacts.CONTENT_URI, false, helper.rawContactObserver);
        }

        if (helper.dataObserver == null) {
            helper.dataObserver = new ContactGroupObserver(
                    helper, helper.mContext, new Handler(helper.mContext.getMainLooper()));
            helper.mContext.getContentResolver().registerContentObserver(
                    ContactsContract.Groups.CONTENT_URI, false, helper.dataObserver);
        }
    }
}
