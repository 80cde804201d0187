package com.android.contacts.activities;

import android.util.Log;

import com.android.contacts.ContactLoader;
import com.android.contacts.ContactsUtils;
import com.android.contacts.detail.ContactDisplayUtils;

/**
 * Applies a loaded contact to the detail activity on the handler thread. It stores the contact,
 * refreshes the menu, title and views, and then applies any ringtone chosen before the load
 * finished.
 */
class LoadedContactRunnable implements Runnable {

    final ContactDetailCallbacks callback;
    final ContactLoader.Result result;

    LoadedContactRunnable(ContactDetailCallbacks contactdetailcallbacks, ContactLoader.Result result1) {
        callback = contactdetailcallbacks;
        result = result1;
    }

    public void run() {
        // A finishing activity is left untouched so no views are updated after it closes.
        if (callback.activity.isFinishing()) {
            return;
        }
        // contactData is stored before the title and subtitle are computed from it.
        callback.activity.contactData = result;
        callback.activity.contactUri = result.getUri();
        callback.activity.invalidateOptionsMenu();
        CharSequence title = ContactDisplayUtils.getDisplayName(callback.activity.mContext, callback.activity.contactData);
        String subtitle = ContactDisplayUtils.getSubtitle(callback.activity.mContext, callback.activity.contactData);
        callback.activity.setTitleAndSubtitle(title, subtitle);
        callback.activity.updateContactViews();
        // The ringtone is saved only when one is pending and both the data and the URI are
        // present. It is written to every raw contact id of the contact.
        if (callback.activity.pendingRingtoneUri == null || callback.activity.contactData == null || callback.activity.contactUri == null) {
            return;
        }
        Log.d("ContactDetailActivity", "reset ringtone uri");
        ContactsUtils.saveRingtone(callback.activity, callback.activity.contactUri, callback.activity.contactData.getRawContactIds(), callback.activity.pendingRingtoneUri);
        // Clearing the pending URI means a later reload does not save the ringtone again.
        callback.activity.pendingRingtoneUri = null;
    }
}
