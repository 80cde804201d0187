package com.xiaomi.xmsf.account.ui;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.data.SnsAccountInfo;

/**
 * Offers to bind a social network account (Sina Weibo) that the Xiaomi account has none of yet;
 * the button opens the binding page.
 */
public class SnsAddAccountActivity extends Activity {
    Account mAccount;
    SnsAccountInfo snsAccountInfo;

    public static void start(Context context, String type, Account account) {
        Intent intent = new Intent(context, SnsAddAccountActivity.class);
        intent.putExtra("extra_sns_type", type);
        intent.putExtra("extra_account", account);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAccount = getIntent().getParcelableExtra("extra_account");
        snsAccountInfo = SnsAccountInfo.newSnsAccountInfo(getIntent().getStringExtra("extra_sns_type"));
        if (mAccount == null || snsAccountInfo == null) {
            finish();
            return;
        }
        setContentView(R.layout.weibo_add_account);
        findViewById(R.id.add_account_btn).setOnClickListener(new SnsAddAccountClickListener(this));
    }
}
