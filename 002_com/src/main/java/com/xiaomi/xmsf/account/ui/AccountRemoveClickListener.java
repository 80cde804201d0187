/*
 * Dialog button listener that turns off sync for the account given at construction, whichever
 * button was pressed.
 */
package com.xiaomi.xmsf.account.ui;

import android.accounts.Account;
import android.content.DialogInterface;

import com.xiaomi.xmsf.account.cloud.AccountHelper;

final class AccountRemoveClickListener implements android.content.DialogInterface.OnClickListener {
    final Account account;
    AccountRemoveClickListener(Account account) {
        super();
        this.account = account;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AccountHelper.disableAccountSync(account);
    }
}
