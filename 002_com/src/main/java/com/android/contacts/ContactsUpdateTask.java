package com.android.contacts;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;

import com.android.contacts.simcontacts.SimCommUtils;

import ixtavex.android.app.ProgressDialogCompat;

/**
 * Loads the contacts of one SIM slot (the SIM phonebook is read so that its contacts are ready to
 * be exported), showing the given message in a progress dialog over the screen of dialogContext
 * (when it is an activity) while it runs.
 */
class ContactsUpdateTask extends AsyncTask<Void, Void, Void> {
    private final ContentResolver resolver;
    private final int slotId;
    private ProgressDialogCompat progressDialog;

    ContactsUpdateTask(Context context, int slotId, int messageRes, boolean cancelable, Context dialogContext) {
        this.resolver = context.getContentResolver();
        this.slotId = slotId;
        if (dialogContext instanceof Activity) {
            progressDialog = new ProgressDialogCompat(dialogContext);
            progressDialog.setMessage(dialogContext.getString(messageRes));
            progressDialog.setCancelable(cancelable);
        }
    }

    @Override
    protected void onPreExecute() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        SimCommUtils.reloadSimCard(resolver, slotId);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
