package com.miui.sync.contacts;

class SystemContactsSyncRunnable implements Runnable {

    final ContactsSyncHelper helper;

    SystemContactsSyncRunnable(ContactsSyncHelper helper) {
        this.helper = helper;
    }

    /**
     * Runs the diff sync and logs the time elapsed since start.
     */
    @Override
    public void run() {
        long start = System.currentTimeMillis();

        helper.syncContactWithDiff();

        ContactsSyncHelper.plog(start, "syncSystemContacts");
    }
}
