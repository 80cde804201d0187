package com.xiaomi.xmsf.account.ui;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.cloud.CloudHelper;
import com.xiaomi.xmsf.account.data.SnsAccountInfo;

/**
 * Binds a social network account (Sina Weibo) to the Xiaomi account: the account server's bind
 * page runs in a web view; when it reaches the bind-finish address, SnsLoginTask fetches and keeps
 * the network's access token. Flag 1: do not open the bound account's screen afterwards.
 */
public class SnsWebViewActivity extends Activity {
    Account mAccount;
    SnsAccountInfo mSnsInfo;
    int mFlags;
    SnsLoginTask mLoginTask;
    private WebView webView;
    private View loadingView;

    public static void start(Context context, String type, Account account) {
        context.startActivity(buildIntent(context, type, account, 0));
    }

    public static void start(Activity activity, String type, Account account, int flags, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, type, account, flags), requestCode);
    }

    private static Intent buildIntent(Context context, String type, Account account, int flags) {
        Intent intent = new Intent(context, SnsWebViewActivity.class);
        intent.putExtra("extra_sns_type", type);
        intent.putExtra("extra_account", account);
        intent.putExtra("extra_flags", flags);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mAccount = intent.getParcelableExtra("extra_account");
        mSnsInfo = SnsAccountInfo.newSnsAccountInfo(intent.getStringExtra("extra_sns_type"));
        mFlags = intent.getIntExtra("extra_flags", 0);
        if (mAccount == null || mSnsInfo == null) {
            finish();
            return;
        }
        setContentView(R.layout.weibo_webview);
        loadingView = findViewById(R.id.weibo_loading);
        webView = (WebView) findViewById(R.id.weibo_webview);
        webView.setWebViewClient(new SnsWebViewClient(this));
        refreshWebView();
    }

    @Override
    protected void onDestroy() {
        if (mLoginTask != null) {
            mLoginTask.cancel(true);
        }
        super.onDestroy();
    }

    final void refreshWebView() {
        webView.loadUrl(Uri.parse(CloudHelper.snsBindAuthUrl).buildUpon()
                .appendQueryParameter("userId", mAccount.name)
                .appendQueryParameter("snsType", mSnsInfo.getSnsType()).build().toString());
    }

    final void onBindFinished() {
        if (mLoginTask == null) {
            mLoginTask = new SnsLoginTask(this);
            mLoginTask.execute();
        }
    }

    final void closeWebView() {
        webView.stopLoading();
        webView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    final void onLoadStarted() {
        loadingView.setVisibility(View.VISIBLE);
    }

    final void onLoadFinished() {
        if (webView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
