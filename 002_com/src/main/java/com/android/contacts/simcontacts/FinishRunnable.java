/*
 * Shows a short toast with the given message resource on the contacts screen reached through
 * owner.host.contacts. If that screen is in manage mode it stays open and its selection is reset
 * and the list reloaded; otherwise the screen is finished.
 */
package com.android.contacts.simcontacts;

import android.widget.Toast;

class FinishRunnable implements Runnable {
    final SimServiceListener owner;
    final int messageResId;

    FinishRunnable(SimServiceListener owner, int messageResId) {
        this.owner = owner;
        this.messageResId = messageResId;
    }

    @Override
    public void run() {
        Toast.makeText(this.owner.host.contacts, this.owner.host.contacts.getString(this.messageResId), Toast.LENGTH_SHORT).show();
        // The three calls run in this order: leave action mode, restore manage choice mode, then
        // reload the list into that mode.
        if (this.owner.host.contacts.manageMode) {
            this.owner.host.contacts.exitActionMode();
            this.owner.host.contacts.setManageChoiceMode();
            this.owner.host.contacts.loadContacts();
        } else {
            this.owner.host.contacts.finish();
        }
    }
}
