/*
 * Copies the owner's contact name and number into the preference's title and summary, and binds
 * the avatar into iconView.
 */
package com.android.mms.ui;

import com.android.mms.data.Contact;

class UpdateInfoRunnable implements Runnable {
    final PrivateContactPreference owner;

    UpdateInfoRunnable(PrivateContactPreference privateContactPreference) {
        this.owner = privateContactPreference;
    }

    @Override
    public void run() {
        // Without a contact, nothing is changed.
        if (this.owner.contact != null) {
            this.owner.setTitle(this.owner.contact.getName());
            this.owner.setSummary(this.owner.contact.getNumber());
            // The avatar is skipped while iconView is null, but the title and summary are still
            // set.
            if (this.owner.iconView != null) {
                Contact.bindAvatar(this.owner.iconView, this.owner.contact);
            }
        }
    }
}
