package com.xiaomi.xmsf.account.ui;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import miui.account.extra.ExtraAccountManager;

/**
 * The MiCloud entry of the launcher and of the account notifications: with a Xiaomi account it
 * opens the MiCloud settings, without one it asks AccountManager to add one, which opens the
 * welcome screen through MiCloudAuthenticator. It shows nothing itself.
 */
public class MiCloudEntryRouterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ExtraAccountManager.getXiaomiAccount(this) != null) {
            startActivity(new Intent(this, MiCloudSettingsActivity.class));
        } else {
            AccountManager.get(this).addAccount(ExtraAccountManager.XIAOMI_ACCOUNT_TYPE, "micloud",
                    null, null, this, null, null);
        }
        finish();
    }
}
