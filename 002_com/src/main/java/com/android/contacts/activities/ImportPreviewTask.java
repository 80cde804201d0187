/*
 * Saves an imported contact card off the main thread. The constructor shows a progress dialog.
 * doInBackground builds the account from the intent's account_name, account_type and data_set
 * extras, calls the activity's saveContact, and opens the saved contact's view screen when a URI
 * comes back. onPostExecute closes the dialog, then either shows a toast and finishes or clears
 * the activity's isImporting flag.
 */
package com.android.contacts.activities;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.android.contacts.ContactsUtils;
import com.android.contacts.model.AccountWithDataSet;
import com.miui.selterix.R;

class ImportPreviewTask extends AsyncTask <Void, Void, Void> {
        final ImportContactCardActivity activity;
        final ixtavex.android.app.b progressDialog;
        final Intent intent;
        /**
         * Set in doInBackground and read in onPostExecute, which runs after it on the main thread.
         */
        private boolean saved;
        ImportPreviewTask(ImportContactCardActivity activity, Intent intent) {
            this.activity = activity;
            this.intent = intent;
            // Created once the activity is known, since the dialog needs its context.
            progressDialog = ixtavex.android.app.b.show(activity.mContext, null, activity.getString(R.string.preview_contact_card_title));
        }

        @Override
    protected Void doInBackground(Void... params) {
            AccountWithDataSet account = AccountWithDataSet.create(intent.getStringExtra("account_name"), intent.getStringExtra("account_type"), intent.getStringExtra("data_set"));
            Uri lookupUri = activity.saveContact(account);
            if((lookupUri != null)) {
                saved = true;
                // The trailing id of the returned URI is used as a raw contact id; for example, a
                // URI ending in /42 is turned into the lookup URI of the contact that raw contact
                // 42 belongs to.
                long rawContactId = ContentUris.parseId(lookupUri);
                Uri contactLookupUri = miui.provider.RawContactsContract.getContactLookupUri(activity.getContentResolver(), ContentUris.withAppendedId(miui.provider.RawContactsContract.CONTENT_URI, rawContactId));
                // This local intent shadows the field, which still holds the import request.
                Intent intent = new Intent(Intent.ACTION_VIEW, contactLookupUri);
                intent.putExtra("ignoreDefaultUpBehavior",true);
                intent = ContactsUtils.setIntentPackage(activity.mContext, intent);
                activity.startActivity(intent);
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {  
            // The success toast and finish run only when the import returned a URI; otherwise the card
            // stays open and OK can be pressed again.
            if(progressDialog != null) {
                progressDialog.dismiss();
            }
            if (saved) {
                Toast.makeText(activity.mContext, R.string.success_message_import_from_account, Toast.LENGTH_LONG).show();
                activity.finish();
            } else {
                // Clearing the flag lets the user start another import attempt.
                activity.isImporting = false;
            }
       }

    }
