/*
 * Shows the host activity's syncable accounts through AccountAdapter and asks the user to confirm
 * migrating their contacts. Confirm hands the same list to ConfirmClickListener, which starts the
 * migration. The cancel button, the back key and a missing account list all end the host activity.
 */
package com.android.contacts.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import ixtavex.android.app.AlertDialog;

import com.android.contacts.model.AccountWithDataSet;

import java.util.List;

public class AccountListDialog extends DialogFragment {
    MigrateContactsToXiaomiAccountActivity activity;

    /**
     * The framework uses this constructor to recreate the fragment; the activity field is then
     * filled in by onAttach.
     */
    public AccountListDialog() {
    }

    AccountListDialog(MigrateContactsToXiaomiAccountActivity hostActivity) {
        activity = hostActivity;
    }

    @Override
    public void onAttach(Activity attachedActivity) {
        super.onAttach(attachedActivity);
        // This is reassigned on every attach, so a recreated fragment still reaches its host. The
        // host must be this activity type, or the cast throws.
        activity = (MigrateContactsToXiaomiAccountActivity) attachedActivity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog alertDialog = null;
        View view = LayoutInflater.from(getActivity()).inflate(2130903535, null);
        List<AccountWithDataSet> accounts = activity.getSyncableAccounts();
        // Without accounts no dialog is built: the activity finishes and null is returned.
        if (accounts == null) {
            activity.finish();
        } else {
            AccountAdapter adapter = new AccountAdapter(activity, getActivity(), accounts);
            ((ListView) view.findViewById(android.R.id.list)).setAdapter(adapter);
            // Confirm passes the same accounts list that the adapter shows, so the migration
            // covers exactly the rows the user saw.
            alertDialog = new AlertDialog.Builder(getActivity()).setTitle(2131495966).setPositiveButton(2131495962, new ConfirmClickListener(this, accounts)).setNegativeButton(android.R.string.cancel, new CancelClickListener(this)).setView(view).create();
            // Touches outside cannot dismiss the dialog, so only the buttons or the back key close
            // it.
            alertDialog.setCanceledOnTouchOutside(false);
        }
        return alertDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A back-key cancel ends the host just as the cancel button does.
        activity.finish();
    }
}
