package com.xiaomi.xmsf.account.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.data.SnsAccountInfo;

/**
 * A bound social network account (Sina Weibo): its user, as the network reports it with the kept
 * access token, and a button that updates the contacts from it (contacts' Weibo import).
 */
public class SnsAccountActivity extends Activity {
    Account mAccount;
    SnsAccountInfo mSnsInfo;
    private View loadingView;
    private TextView userNameView;
    private SnsUserInfoTask userInfoTask;

    public static void start(Context context, String type, Account account) {
        Intent intent = new Intent(context, SnsAccountActivity.class);
        intent.putExtra("extra_sns_type", type);
        intent.putExtra("extra_account", account);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAccount = getIntent().getParcelableExtra("extra_account");
        mSnsInfo = SnsAccountInfo.newSnsAccountInfo(getIntent().getStringExtra("extra_sns_type"));
        if (mAccount == null || mSnsInfo == null) {
            finish();
            return;
        }
        setContentView(R.layout.weibo_account);
        loadingView = findViewById(R.id.account_loading);
        userNameView = (TextView) findViewById(R.id.user_name);
        findViewById(R.id.update_contacts_btn).setOnClickListener(new AccountActionListener(this));
        AccountManager am = AccountManager.get(this);
        userNameView.setText(am.getUserData(mAccount, mSnsInfo.getUserNameKey()));
        userInfoTask = new SnsUserInfoTask(this, am.getUserData(mAccount, mSnsInfo.getAccessTokenKey()));
        userInfoTask.execute();
    }

    @Override
    protected void onDestroy() {
        if (userInfoTask != null) {
            userInfoTask.cancel(true);
        }
        super.onDestroy();
    }

    final void onUserInfoLoaded(SnsUserInfoResult result) {
        loadingView.setVisibility(View.GONE);
        if (result.hasException()) {
            Toast.makeText(this, result.getExceptionReason(), Toast.LENGTH_SHORT).show();
        } else if (result.userInfo != null) {
            userNameView.setText(result.userInfo.getUserName());
            AccountManager am = AccountManager.get(this);
            am.setUserData(mAccount, mSnsInfo.getUserIdKey(), result.userInfo.getUserId());
            am.setUserData(mAccount, mSnsInfo.getUserNameKey(), result.userInfo.getUserName());
        }
    }

    /** Updates the contacts from the bound network. */
    final void startAction() {
        startActivity(new Intent("miui.intent.action.ACTION_IMPORT_SINA_WEIBO"));
    }
}
