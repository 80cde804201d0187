package com.android.contacts.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.android.contacts.model.AccountTypeManager;

import miui.provider.DefaultAccount;

/**
 * The card's OK button: asks for the account to save the card to (request 0 of
 * ImportContactCardActivity); with no account to choose, the card is kept on the phone's own
 * account at once.
 */
class SaveClickListener implements View.OnClickListener {
    final ImportContactCardActivity activity;

    SaveClickListener(ImportContactCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isImporting) {
            return;
        }
        if (AccountTypeManager.getInstance(activity).getWritableAccounts().isEmpty()) {
            activity.isImporting = true;
            Intent phone = new Intent().putExtra("account_name", DefaultAccount.NAME)
                    .putExtra("account_type", DefaultAccount.TYPE);
            new ImportPreviewTask(activity, phone).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        } else {
            activity.startActivityForResult(new Intent(activity, ContactEditorAccountsChangedActivity.class), 0);
        }
    }
}
