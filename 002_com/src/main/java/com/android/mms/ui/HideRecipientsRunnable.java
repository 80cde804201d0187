/*
 * Adds loaded contacts to the activity as recipients, then refreshes the recipient state and send
 * buttons. It also cancels the loader's pending callback and closes the progress dialog if one is
 * showing.
 */
package com.android.mms.ui;

import com.android.mms.data.Contact;

import java.util.Map;
import java.util.Set;

class HideRecipientsRunnable implements Runnable {
    /**
     * A raw Map; only its keys are read, and they are cast to Contact. Its values are ignored.
     */
    final Map contacts;
    final ContactMapLoader loader;

    HideRecipientsRunnable(ContactMapLoader contactMapLoader, Map map) {
        this.loader = contactMapLoader;
        this.contacts = map;
    }

    @Override
    public void run() {
        for (Contact contact : (Set<Contact>) this.contacts.keySet()) {
            // Once the activity is stopped, return at once, skipping refresh and dialog
            // handling.
            if (!this.loader.activity.stopped) {
                this.loader.activity.addRecipient(contact);
            } else {
                return;
            }
        }
        this.loader.activity.refreshRecipientState();
        this.loader.activity.updateSendButtons();
        // Cancels the loader's queued callback once every contact has been added.
        this.loader.handler.removeCallbacks(this.loader.callback);
        // 0 is View.VISIBLE; the summary is refreshed only while the recipients viewer is on
        // screen.
        if (this.loader.activity.recipientsViewerLinear.getVisibility() == 0) {
            this.loader.activity.updateRecipientSummary();
        }
        // Dismisses only when the activity is running and the dialog exists and is showing. This
        // avoids dismissing a dialog that is not attached.
        if (!(this.loader.activity.stopped || this.loader.activity.progressDialog == null || !this.loader.activity.progressDialog.isShowing())) {
            this.loader.activity.progressDialog.dismiss();
        }
        // Cleared whether or not it was dismissed, so the next load starts without a stale dialog.
        this.loader.activity.progressDialog = null;
    }
}
