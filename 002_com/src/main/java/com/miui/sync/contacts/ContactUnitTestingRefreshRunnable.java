/*
 * Each run checks the test activity's groups first and then its contacts.
 */
package com.miui.sync.contacts;

class ContactUnitTestingRefreshRunnable implements Runnable {

    final ContactUnitTestingActivity activity;

    ContactUnitTestingRefreshRunnable(ContactUnitTestingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.validateGroups();
        activity.validateContacts();
    }
}
