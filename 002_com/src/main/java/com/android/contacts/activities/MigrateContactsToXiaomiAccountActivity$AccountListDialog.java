/*
 * Shows the syncable accounts in a dialog and finishes the host activity when the flow ends
 * without a choice. The activity comes from the constructor or from onAttach. onCreateDialog uses
 * it to fetch the accounts, and it passes the same list to both the adapter and the
 * positive-button listener.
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

import java.util.List;

public class MigrateContactsToXiaomiAccountActivity$AccountListDialog extends DialogFragment {
	MigrateContactsToXiaomiAccountActivity activity;

	public MigrateContactsToXiaomiAccountActivity$AccountListDialog() {
	}

	MigrateContactsToXiaomiAccountActivity$AccountListDialog(
			MigrateContactsToXiaomiAccountActivity migrateActivity) {
		this.activity = migrateActivity;
	}

	@Override
	public void onAttach(Activity attachedActivity) {
		super.onAttach(attachedActivity);
		// A fragment recreated by the framework uses the empty constructor, so reassigning the
		// activity here keeps it available before onCreateDialog runs.
		this.activity = (MigrateContactsToXiaomiAccountActivity) attachedActivity;
	}

	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Cancelling ends the whole flow, not only the dialog.
		this.activity.finish();
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog dialog = null;
		View view = LayoutInflater.from(getActivity())
				.inflate(2130903536, null);
		List accounts = this.activity.getSyncableAccounts();
		// With no accounts the activity is finished and null is returned in place of a dialog.
		if (accounts == null) {
			this.activity.finish();
		} else {
			AccountAdapter adapter = new AccountAdapter(
					this.activity, getActivity(), accounts);
			((ListView) view.findViewById(android.R.id.list))
					.setAdapter(adapter);
			dialog = new AlertDialog.Builder(getActivity())
					.setTitle(2131496008)
					.setPositiveButton(2131496004,
							new MigrateContactsToXiaomiAccountActivity$AccountListDialog$2(
									this, accounts))
					.setNegativeButton(
							android.R.string.cancel,
							new MigrateContactsToXiaomiAccountActivity$AccountListDialog$1(
									this)).setView(view).create();
			// Outside taps are ignored, so the dialog closes only through its buttons or through a
			// cancel, which onCancel turns into finishing the activity.
			dialog.setCanceledOnTouchOutside(false);
		}
		return dialog;
	}
}
