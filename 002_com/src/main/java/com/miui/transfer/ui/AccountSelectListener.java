/*
 * Stores the account picked in an account choice dialog on the DeviceListFragment, where
 * ImportConfirmListener later reads it to build the import screen.
 */
package com.miui.transfer.ui;

import android.accounts.Account;
import android.content.DialogInterface;

import java.util.ArrayList;

class AccountSelectListener implements DialogInterface.OnClickListener {

    final DeviceListFragment listFragment;
    final ArrayList accounts;
    final CharSequence[] accountNames;

    AccountSelectListener(DeviceListFragment listFragment, ArrayList accountList, CharSequence[] accountNames) {
        this.listFragment = listFragment;
        this.accounts = accountList;
        this.accountNames = accountNames;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Scans in list order and keeps the first account whose name is == to the entry at the
        // picked index; with no match, the fragment's account stays as it was.
        for (Account account : (ArrayList<Account>)accounts) {
            if (account.name == accountNames[whichButton]) {
                listFragment.account = account;
                break;
            }
        }
    }
}
