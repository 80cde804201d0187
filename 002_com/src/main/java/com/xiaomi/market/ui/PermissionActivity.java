/*
 * Screen that lists one app's permissions. readIntentExtras turns the appId extra into an AppInfo
 * with AppInfo.findByAppId. When the extra is missing or empty, or no app matches, it returns
 * false and appInfo stays null. When an app is found, onCreate sets the layout, puts the app's
 * display name into the title and hands the AppInfo to the PermissionFragment in the container.
 */
package com.xiaomi.market.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.miui.selterix.R;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.widget.BaseActionBarActivity;

public class PermissionActivity extends BaseActionBarActivity {
    private AppInfo appInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntentExtras found no app: the activity is finishing.
        if (this.appInfo == null) {
            return;
        }
        this.setContentView(R.layout.market_permission_list_container);
        this.mActionBar.setTitle(this.getString(R.string.market_permissions_title, this.appInfo.displayName));
        // The fragment is found by the container id inside the layout, so this lookup must come
        // after setContentView.
        PermissionFragment fragment = (PermissionFragment) this.getFragmentManager().findFragmentById(R.id.container);
        fragment.setAppInfo(this.appInfo);
    }

    @Override
    protected boolean readIntentExtras() {
        super.readIntentExtras();
        // Reset first so that a repeated read never keeps an earlier app.
        this.appInfo = null;
        String appId = this.getIntent().getStringExtra("appId");
        if (!TextUtils.isEmpty(appId)) {
            this.appInfo = AppInfo.findByAppId(appId);
            if (this.appInfo != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean showSearchAction() {
        return false;
    }
}
