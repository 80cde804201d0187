/*
 * Opens the contact migration activity from the prompt's host activity, then sets
 * pref_migrate_contacts to false in the prompt's preferences with a synchronous commit.
 */
package com.android.contacts.activities;

import android.content.Intent;

class MigrateContactsRunnable implements Runnable {
    final MigrateContactsPrompt activity;

    MigrateContactsRunnable(MigrateContactsPrompt prompt) {
        this.activity = prompt;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.activity.hostActivity, MigrateContactsToXiaomiAccountActivity.class);
        this.activity.hostActivity.startActivity(intent);
        this.activity.preferences.edit().putBoolean("pref_migrate_contacts", false).commit();
    }
}
