/*
 * Dialog click listener for an account list: it dismisses the dialog, then passes the adapter item
 * at the clicked position to the owning AccountPickerDialog's onAccountSelected.
 */
package com.android.contacts.editor;

import android.content.DialogInterface;

import com.android.contacts.util.AccountsListAdapter;

class AccountSelectListener
    implements android.content.DialogInterface.OnClickListener
{
    final AccountPickerDialog owner;
    final AccountsListAdapter accountsAdapter;

    AccountSelectListener(AccountPickerDialog accountpickerdialog, AccountsListAdapter accountslistadapter)
    {
        owner = accountpickerdialog;
        accountsAdapter = accountslistadapter;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        owner.onAccountSelected(accountsAdapter.getItem(i));
    }
}
