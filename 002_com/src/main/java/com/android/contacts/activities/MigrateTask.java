/*
 * Runs the migration in three steps: a progress dialog on the UI thread, one content provider
 * update in the background, then a toast and finishing the host activity. The context is taken
 * from the dialog in onPreExecute and reused in the later steps.
 */
package com.android.contacts.activities;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import ixtavex.android.app.ProgressDialog;

import normerio.miui.provider.ExtraContacts;

class MigrateTask extends AsyncTask<Void, Void, Void> {
    private Context mContext;
    private ProgressDialog mProgressDialog;
    final ConfirmClickListener listener;

    MigrateTask(ConfirmClickListener confirmListener) {
        listener = confirmListener;
    }

    @Override
    protected void onPreExecute() {
        mContext = listener.dialog.getActivity();
        // The progress dialog is indeterminate and not cancelable, so the user cannot dismiss it
        // while the update runs.
        mProgressDialog = ProgressDialog.show(mContext, null, this.listener.dialog.getString(2131495964), true, false);
        this.mProgressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        ContentValues values = new ContentValues();
        // The whole selection travels as one value under this key. The update has no selection or
        // arguments.
        values.put("migrate_contacts", this.listener.dialog.activity.formatAccounts(this.listener.list));
        mContext.getContentResolver().update(ExtraContacts.Contacts.CONTENT_MIGRAGE_CONTACTS, values, null, null);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        mProgressDialog.dismiss();
        Context context = mContext;
        Toast.makeText(context, context.getString(2131495965), Toast.LENGTH_SHORT).show();
        // The activity is finished only after the update has returned and the toast is shown.
        this.listener.dialog.activity.finish();
    }
}
