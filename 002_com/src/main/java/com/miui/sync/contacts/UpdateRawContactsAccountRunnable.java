/*
 * Moves raw contacts in the local provider over to the helper's current account with a single
 * update. The account's name and type are written into every matching row, and the number of
 * changed rows is logged.
 */
package com.miui.sync.contacts;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.android.providers.contacts.t9.T9Helper;
import com.miui.cloudservice.contacts.ContactDataUtils;
import com.miui.cloudservice.contacts.ContactManager;

import normerio.miui.provider.ContactsContract;
import normerio.miui.provider.ExtraContacts;

class UpdateRawContactsAccountRunnable implements Runnable {

    final ContactsSyncHelper helper;

    UpdateRawContactsAccountRunnable(ContactsSyncHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        final Account CURRENT_ACCOUNT = helper.getAccount(false);

        final ContentValues values = new ContentValues();
        values.put("account_name", CURRENT_ACCOUNT.name);
        values.put("account_type", CURRENT_ACCOUNT.type);
        final String where;

        // Rows are matched by the account type they hold before the switch. With a com.xiaomi
        // account, rows of ExtraContacts.DefaultAccount.TYPE are moved to it; with any other
        // account, com.xiaomi rows are moved to that account.
        if ("com.xiaomi".equals(CURRENT_ACCOUNT.type)) {
            where = "account_type = '" + ExtraContacts.DefaultAccount.TYPE + "'";
        } else {
            where = "account_type = 'com.xiaomi'";
        }

        ContentResolver resolver = helper.mContext.getContentResolver();
        Uri uri = ContactManager.uriNoSyncOrigin(ContactsContract.RawContacts.CONTENT_URI);
        uri = ContactDataUtils.addCallerIsSyncAdapterParameter(uri);

        // count is the number of rows changed, and it is 0 when no row had the matched type.
        int count = resolver.update(uri, values, where, null);
        T9Helper.logd("updateRawContactsAccountRunnable update count = " + count);
    }
}
