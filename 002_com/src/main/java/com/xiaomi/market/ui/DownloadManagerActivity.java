/*
 * Hosts the download manager screen. On creation it sets the layout and the plain title and logs a
 * download_queue analytics event; it also hides search and removes menu item 3. The download
 * adapter calls updateTitle after each refresh.
 */
package com.xiaomi.market.ui;

import android.os.Bundle;
import android.view.Menu;

import com.miui.selterix.R;
import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.data.AnalyticsHelper;
import com.xiaomi.market.widget.BaseActionBarActivity;

public class DownloadManagerActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.market_download_manager_tag);
        setContentView(R.layout.market_download_manager_container);
        AnalyticsHelper.getInstance().trackEvent("download_queue", AnalyticsHelper.getCommonParams());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.removeItem(3);
        return true;
    }

    @Override
    protected boolean showSearchAction() {
        return false;
    }

    public void updateTitle(int processing, int total) {
        String title = null;
        // With total 0 the plain title is shown; otherwise, for example 1 processing of 3, both
        // numbers are formatted into the nonzero-downloads title.
        if (total == 0) {
            title = ToastUtils.getContext().getString(R.string.market_download_manager_tag);
        } else {
            title = ToastUtils.getContext().getString(R.string.market_download_manager_tag_with_nonzero_downloads, processing, total);
        }
        getActionBar().setTitle(title);
    }
}
