/*
 * Callback for AccountManager.removeAccount that re-adds the account once removal has finished. It
 * holds the context, manager, account, password and user data captured when addAccount removed a
 * half-added account. On success it does the same final steps as addAccount's direct path: it
 * clears the contact-first-run flag and broadcasts LOGIN_ACCOUNTS_POST_CHANGED with update type 2.
 */
package com.xiaomi.xmsf.account.activation;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

final class AddAccountCallback implements AccountManagerCallback<Boolean>
{
    final Context context;
    final AccountManager manager;
    final Account account;
    final String password;
    final Bundle userData;
    
    AddAccountCallback(Context context, AccountManager accountManager, Account account, String password, Bundle userData)
    {
        this.context = context;
        manager = accountManager;
        this.account = account;
        this.password = password;
        this.userData = userData;
    }
    
    public void run(AccountManagerFuture<Boolean> future)
    {
        // Acting only on a finished future keeps getResult from blocking the callback thread.
        if (future.isDone())
        {
            try
            {
                // True means the removal succeeded. A false result ends the callback without
                // re-adding and without logging.
                if (future.getResult().booleanValue())
                {
                    AccountPrefs.setContactFirstRun(context, false);
                    // Re-adds with the same bundle, which already has the activation flag set to
                    // "true".
                    manager.addAccountExplicitly(account, password, userData);
                    Intent intent = new Intent("android.accounts.LOGIN_ACCOUNTS_POST_CHANGED");
                    intent.putExtra("extra_account", account);
                    intent.putExtra("extra_update_type", 2);
                    context.sendBroadcast(intent);
                    Log.i("SysHelper", (new StringBuilder()).append("add Xiaomi account in two attempt: ").append(context).toString());
                    return;
                }
            }
            catch (OperationCanceledException e)
            {
                Log.e("SysHelper", "remove Xiaomi account canceled, account not re-added", e);
                return;
            }
            catch (IOException e)
            {
                Log.e("SysHelper", "remove Xiaomi account failed, account not re-added", e);
                return;
            }
            catch (AuthenticatorException e)
            {
                Log.e("SysHelper", "remove Xiaomi account failed, account not re-added", e);
                return;
            }
            return;
        }
    }
}
