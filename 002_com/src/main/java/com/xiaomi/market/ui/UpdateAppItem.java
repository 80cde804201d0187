/*
 * Row view for one installed package in the update list. bind first tries to get the full AppInfo
 * from LocalAppManager once installed apps are loaded. With it, the row shows name, publisher,
 * version or publish date and an action button bound to the app, and it subscribes to the app's
 * changes. Without it, only the local package's name, version and icon are shown. The open-detail
 * and ignore-update actions need that AppInfo and only log an error when it is missing.
 */
package com.xiaomi.market.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.miui.selterix.R;
import com.xiaomi.market.cache.ImageUtils2;
import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.data.AnalyticsHelper;
import com.xiaomi.market.data.ImageLoader2;
import com.xiaomi.market.data.LocalAppManager;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.AppInfoCallback;
import com.xiaomi.market.model.LocalPackageInfo;
import com.xiaomi.market.model.RefInfo;

import java.util.Calendar;
import java.util.Map;

/**
 * View to display one APK file that can be updated or enabled.
 */
public class UpdateAppItem extends RelativeLayout implements ViewSwitcher.ViewFactory {
    private TextView developerView;

    private TextView nameView;

    private TextView publishInfoView;

    private ImageSwitcher iconSwitcher;

    private ActionButton actionButton;

    private LocalPackageInfo updateInfo;

    private RefInfo refInfo;

    private AppInfo appInfo;

    Handler mHandler = new Handler();

    /**
     * One listener instance is added in bind and removed in unbind, so the removal matches the
     * earlier addition.
     */
    private AppInfoCallback appInfoListener = new UpdateAppItemListener(this);

    public UpdateAppItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only looks up child views and ignores the item passed in, so newView must call it before any
     * bind.
     */
    public void onItemChanged(LocalPackageInfo newItem) {
        initViews();
    }

    public void bind(LocalPackageInfo localInfo, RefInfo refInfo) {
        updateInfo = localInfo;
        this.refInfo = refInfo;
        // Reset so that a recycled row falling back to local info does not keep the previous app;
        // the actions then log an error instead of acting.
        appInfo = null;

        final LocalAppManager appManager = LocalAppManager.getInstance();
        // Until installed apps finish loading, the row always uses the local package info.
        if (appManager.isInstalledLoaded()) {
            appInfo = appManager.getAppInfo(updateInfo.packageName);
            if (appInfo != null) {
                // The true flag is passed through to addListener; returning here skips the
                // local-only binding.
                appInfo.addListener(appInfoListener, true);
                bindAppInfo(appInfo);
                bindActionButton(appInfo);
                return;
            }
        }

        bindLocalInfo(updateInfo);
    }

    /**
     * Only an AppInfo found in bind has a listener to remove.
     */
    public void unbind() {
        if (appInfo != null) {
            appInfo.removeListener(appInfoListener);
        }
    }

    public void openDetail() {
        if (appInfo == null) {
            Log.e("MarketUpdateAppItem", "no appinfo for local app with update");
        } else {
            Intent intent = new Intent(mContext, AppDetailActivity.class);
            intent.putExtra("appId", appInfo.appId);

            // Ref and position are added only when the row was bound with a RefInfo.
            if (refInfo != null) {
                intent.putExtra("ref", refInfo.ref);
                intent.putExtra("refPosition", refInfo.refPosition);
            }

            mContext.startActivity(intent);
        }
    }

    public void openDetailWithRef() {
        if (appInfo == null) {
            Log.e("MarketUpdateAppItem", "no appinfo for local app with update");
        } else {
            // Casting the context to Activity requires the row to live inside an Activity.
            InstallHelper.startDetailActivity(appInfo, refInfo, (Activity) getContext());
        }
    }

    public void ignoreUpdate() {
        if (appInfo == null) {
            Log.e("MarketUpdateAppItem", "no appinfo for local app with update");
        } else {
            Map<String,String> params=AnalyticsHelper.getCommonParams();
            params.put("packageName",appInfo.packageName);
            params.put("ignoreVersionCode",appInfo.versionCode+"");
            AnalyticsHelper.getInstance().trackEvent("ignore_update",params);
            // Stores the market AppInfo's version code as the ignored one, after logging the same
            // package and code to analytics.
            LocalAppManager.getInstance().ignoreUpdate(updateInfo.packageName,
                    appInfo.versionCode);
        }
    }

    public void openAppDetail() {
        if (appInfo == null) {
            Log.e("MarketUpdateAppItem", "no appinfo for local app with update");
        } else {
            // Same as openDetail but without ref extras.
            Intent localIntent = new Intent(mContext, AppDetailActivity.class);
            localIntent.putExtra("appId", appInfo.appId);
            mContext.startActivity(localIntent);
        }
    }

    private void initViews() {
        iconSwitcher = (ImageSwitcher) findViewById(R.id.icon);
        // This view is the factory that makes the switcher's image children; see makeView.
        iconSwitcher.setFactory(this);
        iconSwitcher.setInAnimation(mContext, R.anim.appear);
        iconSwitcher.setOutAnimation(mContext, R.anim.disappear);

        developerView = (TextView) findViewById(R.id.developer);
        nameView = (TextView) findViewById(R.id.name);
        publishInfoView = (TextView) findViewById(R.id.publish_info);
        actionButton = (ActionButton) findViewById(R.id.action);
    }

    final void bindAppInfo(AppInfo appInfo) {
        // An AppInfo without an id leaves the row as it was.
        if (TextUtils.isEmpty(appInfo.appId)) {
            return;
        }

        nameView.setText(appInfo.displayName);
        if (publishInfoView != null) {
            // The installed version name is shown first; the publish line below replaces it when a
            // newer version exists.
            publishInfoView.setText(updateInfo.versionName);
        }

        // Loads the remote icon when shouldDeferData holds, otherwise the installed icon from
        // PackageManager.
        if (MarketUtils.shouldDeferData()) {
            loadIcon(appInfo);
        } else {
            loadLocalIcon(updateInfo.packageName);
        }

        if (developerView != null) {
            developerView.setVisibility(View.VISIBLE);
            developerView.setText(appInfo.publisher);
        }

        // Example: installed versionCode 10 against market 12 replaces the text with the update
        // month (Calendar months start at 0, hence +1), the day and the market version name. With
        // equal codes the installed version name stays.
        if (publishInfoView != null && this.appInfo != null
                && updateInfo.versionCode < this.appInfo.versionCode) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(appInfo.updateTime);
            publishInfoView.setText(mContext.getString(
                    R.string.market_publish_info, calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DATE), appInfo.versionName));
        }
    }

    final void bindActionButton(AppInfo appInfo) {
        if (TextUtils.isEmpty(appInfo.appId)) {
            return;
        }

        actionButton.bind(appInfo, refInfo);
    }

    /**
     * Fallback without AppInfo: hides the developer, shows the installed name and version, and
     * gives the action button only the local package.
     */
    private void bindLocalInfo(LocalPackageInfo loalInfo) {
        if (developerView != null) {
            developerView.setVisibility(View.GONE);
        }
        if (publishInfoView != null) {
            publishInfoView.setText(loalInfo.versionName);
        }

        nameView.setText(loalInfo.displayName);
        actionButton.setLocalInfo(loalInfo);
        loadLocalIcon(loalInfo.packageName);
    }

    private void loadIcon(AppInfo appInfo) {
        ImageLoader2.getInstance().display(iconSwitcher,
                ImageUtils2.createAppIconRequest(appInfo), R.drawable.market_place_holder_icon);
    }

    private void loadLocalIcon(String packageName) {
        // A package that cannot be found leaves the icon null, so the placeholder is shown.
        Drawable icon = null;
        try {
            icon = this.mContext.getPackageManager().getApplicationIcon(
                    packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (icon != null) {
            ImageLoader2.getInstance().setDrawable(iconSwitcher,icon);
        } else {
            ImageLoader2.getInstance().setResource(iconSwitcher,
                    R.drawable.market_place_holder_icon);
        }
    }

    @Override
    public View makeView() {
        // Each switcher child fills the whole switcher.
        ImageView i = new ImageView(mContext);
        i.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        return i;
    }
}
