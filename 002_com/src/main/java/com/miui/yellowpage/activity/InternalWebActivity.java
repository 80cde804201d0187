/*
 * Shows a web page inside the app. It reads "web_title" and "web_url" from the intent and loads
 * the URL into the WebFragment declared in the layout. A small progress bar sits in the action
 * bar, driven by the fragment's loading progress callback. Back presses go to the fragment first.
 * Refresh clears the stored resource update time, reloads the page and starts the update service.
 */
package com.miui.yellowpage.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.miui.selterix.R;
import com.miui.yellowpage.ui.LoadingProgressListener;
import com.miui.yellowpage.ui.WebFragment;
import com.miui.yellowpage.utils.YellowPageHelper;

import miui.provider.yellowpage.utils.YellowPageLogger;

public class InternalWebActivity extends BaseActivity {
    ProgressBar mProgressBar;
    private String mTitle;
    private String mUrl;
    private View mCustomView;
    private WebFragment webFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.internal_web_activity);
        parseIntent(getIntent());
        initTitleBar();
        // The fragment comes from the layout, so this lookup needs setContentView to have run
        // first.
        this.webFragment = (WebFragment) getFragmentManager().findFragmentById(R.id.web_fragment);
        this.webFragment.loadUrl(this.mUrl);
        // Called after webFragment is assigned, because it registers the progress listener on that
        // fragment.
        setupCustomView();
    }

    private void setupCustomView() {
        this.mCustomView = LayoutInflater.from(this).inflate(R.layout.internal_web_action_bar_custom_view, null);
        this.mProgressBar = (ProgressBar) this.mCustomView.findViewById(R.id.progress_bar);
        this.mActionBar.setDisplayShowCustomEnabled(true);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(-2, -2, 21);
        this.mActionBar.setCustomView(this.mCustomView, lp);
        // Each progress value from the fragment updates the bar's visibility.
        this.webFragment.setOnCustomActionSetListener(new LoadingProgressListener() {
            @Override
            public void onLoadingProgressChanged(int progress) {
                // Visible only while 0 < progress < 100. For example, 50 shows the bar and 100
                // hides it. The bar keeps its space.
                InternalWebActivity.this.mProgressBar.setVisibility((progress <= 0 || progress >= 100) ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    private void parseIntent(Intent intent) {
        this.mTitle = intent.getStringExtra("web_title");
        this.mUrl = intent.getStringExtra("web_url");
        if (TextUtils.isEmpty(this.mUrl)) {
            YellowPageLogger.error("WebActivity", "url should not be null");
            finish();
        }
    }

    private void initTitleBar() {
        this.mActionBar.setHomeButtonEnabled(true);
        if (!TextUtils.isEmpty(this.mTitle)) {
            setTitle(this.mTitle);
        }
    }

    @Override
    public void onBackPressed() {
        // Only when the fragment returns false does the activity handle back itself.
        if (!this.webFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.web_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home finishes directly instead of calling onBackPressed, so the fragment gets no
                // chance to go back.
                finish();
                break;
            case R.id.menu_refresh:
                // Zeroing the last update time comes before the reload and the service start.
                YellowPageHelper.setWebResourceLastUpdateTime(getApplicationContext(), 0L);
                this.webFragment.loadUrl(this.mUrl);
                startService(new Intent("com.miui.yellowpage.update_web_page_resources"));
                break;
            default:
                break;
        }
        // Every item, including unknown ids, is reported as handled.
        return true;
    }
}
