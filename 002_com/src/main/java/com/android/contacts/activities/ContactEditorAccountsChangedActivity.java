package com.android.contacts.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.android.contacts.editor.ContactEditorUtils;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.util.AccountsListAdapter;
import com.android.contacts.util.AccountsListAdapter.AccountListFilter;
import com.miui.selterix.R;

import java.util.List;

/**
 * Asks which account new contacts go to, as a dialog over the caller: with several writable
 * accounts a list of them, with one a confirmation, with none the choice of adding one or keeping
 * them on the phone. Adding an account opens the system screen and asks again on return. The
 * choice becomes the editor's default account and comes back as the account_name, account_type
 * and data_set extras of a RESULT_OK.
 */
public class ContactEditorAccountsChangedActivity extends Activity {
    private static final int REQUEST_ADD_ACCOUNT = 1;

    ContactEditorUtils editorUtils;
    AccountsListAdapter accountListAdapter;
    private AlertDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editorUtils = new ContactEditorUtils(this);
        showDialog();
    }

    private void showDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        List<AccountWithDataSet> accounts = AccountTypeManager.getInstance(this).getWritableAccounts();
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setOnCancelListener(new AccountsChangedCancelListener(this))
                .setNegativeButton(R.string.contacts_unavailable_add_account, new AccountsChangedAddListener(this));
        if (accounts.size() > 1) {
            accountListAdapter = new AccountsListAdapter(this, AccountListFilter.ACCOUNTS_CONTACT_WRITABLE);
            builder.setTitle(R.string.contact_editor_prompt_multiple_accounts)
                    .setAdapter(accountListAdapter, new AccountsChangedItemListener(this));
        } else if (accounts.size() == 1) {
            builder.setMessage(getString(R.string.contact_editor_prompt_one_account, accounts.get(0).name))
                    .setPositiveButton(android.R.string.ok, new AccountsChangedPickDialogListener(this));
        } else {
            builder.setMessage(R.string.contact_editor_prompt_zero_accounts)
                    .setPositiveButton(R.string.keep_local, new AccountsChangedOkListener(this));
        }
        mDialog = builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ADD_ACCOUNT) {
            showDialog();
        }
    }

    @Override
    protected void onDestroy() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    void saveAccountAndReturnResult(AccountWithDataSet account) {
        editorUtils.saveDefaultAccount(account);
        Intent result = new Intent();
        result.putExtra("account_name", account.name);
        result.putExtra("account_type", account.type);
        result.putExtra("data_set", account.dataSet);
        setResult(RESULT_OK, result);
        finish();
    }
}
