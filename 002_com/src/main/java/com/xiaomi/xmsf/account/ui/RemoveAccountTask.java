/*
 * Removes the owner activity's account in the background behind a non-cancelable dialog, then
 * finishes the activity: onPreExecute shows the dialog, doInBackground blocks on the
 * AccountManager removal, and onPostExecute dismisses the dialog.
 */
package com.xiaomi.xmsf.account.ui;

import miui.widget.SimpleDialogFragment;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.os.AsyncTask;

class RemoveAccountTask extends AsyncTask<Void, Void, Void> {
    final DialogClickListener owner;
    SimpleDialogFragment progressDialog;

    RemoveAccountTask(DialogClickListener dialogclicklistener) {
        owner = dialogclicklistener;
    }
    
    protected void onPreExecute() {
        SimpleDialogFragment.AlertDialogFragmentBuilder builder = new SimpleDialogFragment.AlertDialogFragmentBuilder(2);
        builder.setCancelable(false);
        SimpleDialogFragment newFragment = builder.create();
        newFragment.show(owner.activity.getFragmentManager(), "RemoveAccount");
        progressDialog = newFragment;
    }

    protected void onPostExecute(Void result) {
        // dismissAllowingStateLoss lets the dialog close even if the activity has already saved
        // its state.
        progressDialog.dismissAllowingStateLoss();
        owner.activity.finish();
    }

    protected Void doInBackground(Void... params) {
        AccountManagerFuture<Boolean> accountManagerFuture = AccountManager.get(owner.activity).removeAccount
                (owner.activity.mAccount, null, null);
        try {
            // getResult blocks until removal completes; any exception is dropped, so the activity
            // finishes whether or not removal succeeded.
            accountManagerFuture.getResult();
        } catch (Exception e) {

        }
        return null;
    }
}
