/*
 * Shows a web page named by the intent in a fragment and mirrors the fragment's state in the
 * action bar. onCreate reads the URL and title extras, sets the title, has the fragment load the
 * URL, then inflates a custom action-bar view. The fragment's listener callbacks drive that view's
 * order button and progress bar. Back and home both go to the fragment first, and the order button
 * opens OrderActivity with the merchant fields the listener last stored.
 */
package com.miui.yellowpage.openapi;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.miui.selterix.R;
import com.miui.yellowpage.activity.BaseActivity;
import com.miui.yellowpage.activity.OrderActivity;

import miui.provider.yellowpage.utils.YellowPageLogger;
import miui.widget.ProgressBar;

public class OpenWebActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "OpenWebActivity";
    private View mCustomView;
    private OpenWebFragment mWebFragment;
    private String mUrl;
    private String mTitle;
    String mMerchantId;
    String mMerchantName;
    ProgressBar mProgressBar;
    Button mMerchantOrderBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_web_activity);
        parseIntent(getIntent());
        initTitleBar();
        // This lookup must come before setupCustomView, which registers its listener on
        // mWebFragment.
        mWebFragment = (OpenWebFragment) getFragmentManager().findFragmentById(R.id.open_web_fragment);
        mWebFragment.loadUrl(mUrl);
        setupCustomView();
    }

    private void setupCustomView() {
        // The view is inflated with no parent because the action bar attaches it through
        // setCustomView with its own layout params.
        mCustomView = LayoutInflater.from(this).inflate(R.layout.open_web_action_bar_custom_view, null);
        mMerchantOrderBtn = (Button) mCustomView.findViewById(R.id.merchant_id);
        mMerchantOrderBtn.setOnClickListener(this);
        mProgressBar = (ProgressBar) mCustomView.findViewById(R.id.progress_bar);
        mActionBar.setDisplayShowCustomEnabled(true);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        mActionBar.setCustomView(mCustomView, params);

        mWebFragment.setOnCustomActionSetListener(new OpenWebFragment.OnOpenCustomActionSetListener() {

            @Override
            public void onOrderActionSet(String merchantId, String merchantName) {
                mMerchantId = merchantId;
                mMerchantName = merchantName;
                // The button is hidden only when both values are empty; either one alone shows it,
                // e.g. an empty id with the name "X" still makes it visible.
                if (TextUtils.isEmpty(mMerchantId) && TextUtils.isEmpty(mMerchantName)) {
                    mMerchantOrderBtn.setVisibility(View.GONE);
                } else {
                    mMerchantOrderBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadingProgressChanged(int newProgress) {
                int progressBarVisibility = View.VISIBLE;
                // The bar shows only for values strictly between 0 and 100: 42 shows it, while 0
                // or 100 hides it. INVISIBLE keeps its space in the custom view.
                if (newProgress <= 0 || newProgress >= 100) {
                    progressBarVisibility = View.INVISIBLE;
                }
                mProgressBar.setVisibility(progressBarVisibility);
            }
        });
    }

    private void parseIntent(Intent intent) {
        mUrl = intent.getStringExtra("web_url");
        mTitle = intent.getStringExtra("web_title");
        // A null or empty URL is logged and the activity is asked to finish.
        if (TextUtils.isEmpty(mUrl)) {
            YellowPageLogger.error(TAG, "url should not be null");
            finish();
        }
    }

    private void initTitleBar() {
        mActionBar.setHomeButtonEnabled(true);
        // With no title extra, the activity keeps its default title.
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance at back; the activity handles it only when the
        // fragment returns false.
        if (!mWebFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.open_web_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // Home acts like back but finishes directly instead of calling the default back
            // handling.
            if (!mWebFragment.onBackPressed()) {
                finish();
            }
            break;
        case R.id.menu_refresh:
            mWebFragment.reload();
            break;
        }
        // Returns true for every item, including ones not listed above.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.merchant_id:
            Intent intent = new Intent(this, OrderActivity.class);
            // These hold whatever onOrderActionSet last stored, or null if it has not run yet.
            intent.putExtra("merchant_id", mMerchantId);
            intent.putExtra("merchant_title", mMerchantName);
            startActivity(intent);
            break;
        }
    }
}
