/*
 * Hosts a SameDeveloperFragment for the app whose id the intent carries. The action bar is titled
 * with that app's publisher when the app is known locally, and refresh requests are passed to the
 * fragment.
 */
package com.xiaomi.market.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.miui.selterix.R;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.widget.BaseActionBarActivity;

public class SameDeveloperActivity extends BaseActionBarActivity {

    private String appId;

    private SameDeveloperFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.market_same_developer_list_container);
        fragment = (SameDeveloperFragment) fragmentManager.findFragmentById(R.id.container);
        // The fragment builds its loader from this id, so the id has to be set before that loader
        // is created.
        fragment.setAppId(appId);

        AppInfo appInfo = AppInfo.findByAppId(appId);
        if (appInfo != null) {
            mActionBar.setTitle(appInfo.publisher);
        }
    }

    @Override
    protected boolean showRefreshItem() {
        return true;
    }

    @Override
    protected boolean readIntentExtras() {
        boolean result = super.readIntentExtras();
        appId = getIntent().getStringExtra("appId");
        // An empty appId fails whatever the base result was.
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        return result;
    }

    @Override
    public void refresh() {
        if (null != fragment && fragment instanceof SameDeveloperFragment) {
            fragment.refresh();
        }
    }
}
