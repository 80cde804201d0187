/*
 * Loads a contact's phone rows off the main thread for the shortcut dialog and fills the dialog's
 * item list. Back on the main thread it hands the list to the collapser and adds the dialog
 * fragment. The list starts with a non-phone entry used to open the contact, followed by one entry
 * per phone row.
 */
package com.android.contacts.list;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

import com.android.contacts.Collapser;
import com.android.contacts.ContactsUtils;

class LoadPhoneNumbersTask extends AsyncTask<Void, Void, Void> {

    final ShortcutDialogFragment dialogFragment;

    LoadPhoneNumbersTask(ShortcutDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    protected Void doInBackground(Void... params) {
        Uri dataUri = Uri.withAppendedPath(
                dialogFragment.mContactUri, Contacts.Entity.CONTENT_DIRECTORY);
        ContentResolver resolver = dialogFragment.mContext.getContentResolver();
        // Reads only data rows whose MIME type is phone, from the contact's entity directory.
        Cursor cursor = resolver.query(dataUri, ShortcutDialogFragment.DATA_PROJECTION,
                Data.MIMETYPE + "=?", new String[]{Phone.CONTENT_ITEM_TYPE}, null);
        if (cursor != null) {
            // The items are cleared only when the query returns a cursor; on null the list keeps
            // its earlier contents.
            dialogFragment.items.clear();
            long contactId = 0L;
            // The country code stored in label is used to format every number in the loop.
            dialogFragment.label = ContactsUtils.getCountryIso2(dialogFragment.mContext);
            try {
                while (cursor.moveToNext()) {
                    long dataId = cursor.getLong(0);
                    String geocord = miui.telephony.PhoneNumberUtils2.formatNumber(
                            cursor.getString(1), cursor.getString(2), dialogFragment.label);
                    String number = cursor.getString(3);
                    // contactId ends up holding the last row's value, which the leading entry
                    // reuses; with no rows it stays 0.
                    contactId = cursor.getLong(4);
                    boolean isPrimary = cursor.getInt(5) != 0;
                    dialogFragment.items.add(new PhoneEntry(dialogFragment, dataId, geocord, number, contactId, isPrimary, true));
                }
                // Inserted at index 0 after the loop so it comes before the phone entries. Its
                // final flag is false, unlike the phone rows.
                dialogFragment.items.add(0, new PhoneEntry(dialogFragment, 0L, null, null, contactId, false, false));
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    protected void onPostExecute(Void result) {
        Collapser.collapseList(dialogFragment.items);
        // commitAllowingStateLoss lets the dialog be added even if the activity state was already
        // saved when the task finishes.
        dialogFragment.fragmentManager.beginTransaction()
                .add(dialogFragment, "dialog")
                .commitAllowingStateLoss();
    }
}
