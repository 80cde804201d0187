/*
 * Row view for a locally installed package. bind uses the market's AppInfo for the package when
 * LocalAppManager has finished loading installed apps and that info has a non-empty appId. In that
 * case it shows the name, version, publisher, an update line and a market action button. Otherwise
 * it falls back to the package's own local data and hides the developer line. The row registers a
 * callback on the AppInfo, and unbind removes it. The row is also the ViewFactory for its icon
 * switcher. initViews, reached through onInfoUpdated, must run before bind, because every bind
 * path writes into the views that initViews looks up.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.miui.selterix.R;
import com.xiaomi.market.data.ImageLoader2;
import com.xiaomi.market.data.LocalAppManager;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.AppInfoCallback;
import com.xiaomi.market.model.LocalPackageInfo;
import com.xiaomi.market.model.RefInfo;

import java.util.Calendar;

public class LocalAppItem extends RelativeLayout implements ViewSwitcher.ViewFactory {
    private ActionButton actionButton;
    /**
     * Reference info that bindActions passes to the action button together with the AppInfo.
     */
    private RefInfo extraInfo;
    /**
     * Market-side info for the bound package. It is null when installed apps were not yet loaded
     * or when no info exists for the package.
     */
    private AppInfo appInfo;
    /**
     * Local package data from the last bind. It supplies the shown name, the version and the icon
     * package even on the AppInfo path.
     */
    private LocalPackageInfo itemInfo;
    private ImageSwitcher iconSwitcher;
    private TextView mName;
    private TextView developerView;
    /**
     * Handler tied to the looper of the thread that constructs the view.
     */
    Handler mHandler = new Handler();
    private TextView publishInfo;
    /**
     * One callback instance for the row's whole life. bind registers it on each AppInfo it finds,
     * and unbind removes it.
     */
    private AppInfoCallback infoListener = new LocalAppItemCallback(this);

    public LocalAppItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only repeats the view lookups; the passed info is not read.
     */
    public void onInfoUpdated(LocalPackageInfo localInfo) {
        this.initViews();
    }

    public void bind(LocalPackageInfo localInfo, RefInfo extraInfo) {
        this.itemInfo = localInfo;
        this.extraInfo = extraInfo;
        LocalAppManager localAppManager = LocalAppManager.getInstance();
        // Cleared first so that a row rebound to another package does not keep the previous
        // package's AppInfo.
        this.appInfo = null;
        if (localAppManager.isInstalledLoaded()) {
            this.appInfo = localAppManager.getAppInfo(localInfo.packageName);
            if (this.appInfo != null) {
                // The callback is registered even when appId is empty; in that case the row still
                // falls through to the local path below.
                this.appInfo.addListener(this.infoListener, true);
            }
            if (this.appInfo != null && !TextUtils.isEmpty(this.appInfo.appId)) {
                this.bindAppInfo(this.appInfo);
                this.bindActions(this.appInfo);
                return;
            }
        }
        // Reached when installed apps are not loaded yet, when no AppInfo exists for the package,
        // or when its appId is empty.
        this.bindLocalInfo(localInfo);
    }

    /**
     * Call this before the row is rebound or dropped, so that the last AppInfo stops notifying it.
     * With no AppInfo bound, it does nothing.
     */
    public void unbind() {
        if (this.appInfo != null) {
            this.appInfo.removeListener(this.infoListener);
        }
    }

    /**
     * Opens the system app-details settings screen. The AppInfo's package name is preferred over
     * the local one. The data URI has the form package:<name>, for example
     * package:com.example.app. If neither name is available, or the name is empty, nothing is
     * started.
     */
    public void openAppSettings() {
        String packageName = null;
        if (this.appInfo != null) {
            packageName = this.appInfo.packageName;
        } else if (this.itemInfo != null) {
            packageName = this.itemInfo.packageName;
        }
        if (!TextUtils.isEmpty(packageName)) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", packageName, null));
            this.getContext().startActivity(intent);
        }
    }

    /**
     * Caches the child views and makes this row the icon switcher's factory, with appear and
     * disappear animations. The factory is installed here, before loadIcon can put any image into
     * the switcher.
     */
    private void initViews() {
        this.iconSwitcher = (ImageSwitcher) this.findViewById(R.id.icon);
        this.iconSwitcher.setFactory(this);
        this.iconSwitcher.setInAnimation(this.getContext(), R.anim.appear);
        this.iconSwitcher.setOutAnimation(this.getContext(), R.anim.disappear);
        this.developerView = (TextView) this.findViewById(R.id.developer);
        this.mName = (TextView) this.findViewById(R.id.name);
        this.publishInfo = (TextView) this.findViewById(R.id.publish_info);
        this.actionButton = (ActionButton) this.findViewById(R.id.action);
    }

    /**
     * The name and version come from the local package and the publisher from the market info. The
     * icon is read from the installed package, not from the market.
     */
    final void bindAppInfo(AppInfo appInfo) {
        if (!TextUtils.isEmpty(appInfo.appId)) {
            this.mName.setText(this.itemInfo.displayName);
            if (this.publishInfo != null) {
                this.publishInfo.setText(this.itemInfo.versionName);
            }
            this.loadIcon(this.itemInfo.packageName);
            if (this.developerView != null) {
                this.developerView.setVisibility(View.VISIBLE);
                this.developerView.setText(appInfo.publisher);
            }
            if (this.publishInfo != null) {
                // An update is available: show the release date and version of the newer one
                if (this.appInfo != null && this.itemInfo.versionCode < this.appInfo.versionCode) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(appInfo.updateTime);
                    // Calendar.MONTH is zero-based, hence the +1. For example, an updateTime in
                    // March gives 2, which is shown as 3, followed by the day of the month and the
                    // newer versionName.
                    this.publishInfo.setText(this.getContext().getString(R.string.market_publish_info, Integer.valueOf(calendar.get(Calendar.MONTH) + 1), Integer.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), appInfo.versionName));
                }
            }
        }
    }

    /**
     * An empty appId leaves the action button as it was; otherwise the button is bound to the
     * market info plus the reference info.
     */
    final void bindActions(AppInfo appInfo) {
        if (!TextUtils.isEmpty(appInfo.appId)) {
            this.actionButton.bind(appInfo, this.extraInfo);
        }
    }

    /**
     * Fallback that uses only installed-package data. The action button receives the local info
     * instead of an AppInfo.
     */
    private void bindLocalInfo(LocalPackageInfo localAppInfo) {
        if (this.developerView != null) {
            // The hidden line takes no space.
            this.developerView.setVisibility(View.GONE);
        }
        if (this.publishInfo != null) {
            this.publishInfo.setText(localAppInfo.versionName);
        }
        this.mName.setText(localAppInfo.displayName);
        this.actionButton.setLocalInfo(localAppInfo);
        this.loadIcon(localAppInfo.packageName);
    }

    /**
     * Asks PackageManager for the installed icon. An unknown package throws NameNotFoundException,
     * which is printed and leads to the placeholder resource instead.
     */
    private void loadIcon(String pkgName) {
        Drawable icon = null;
        try {
            icon = this.getContext().getPackageManager().getApplicationIcon(pkgName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (icon != null) {
            ImageLoader2.getInstance().setDrawable(this.iconSwitcher, icon);
        } else {
            ImageLoader2.getInstance().setResource(this.iconSwitcher, R.drawable.market_place_holder_icon);
        }
    }

    /**
     * Called by the ImageSwitcher to create its child views; each child is an ImageView that fills
     * the switcher.
     */
    @Override
    public View makeView() {
        ImageView icon = new ImageView(this.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        icon.setLayoutParams(params);
        return icon;
    }
}
