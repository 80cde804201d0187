/*
 * A list row that shows one app's icon, name, publisher and rating and drives an action button for
 * it. setup must run first to find the child views. bind then attaches the row to an AppInfo and
 * an optional RefInfo. It registers appInfoListener on the app and, while the installed-app list
 * is still loading, registers downloadListener on LocalAppManager. unbind removes both
 * registrations, and openDetail starts the detail screen for the bound app, carrying the ref data
 * when present.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.miui.selterix.R;
import com.xiaomi.market.cache.ImageUtils2;
import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.data.ImageLoader2;
import com.xiaomi.market.data.DataListener;
import com.xiaomi.market.data.LocalAppManager;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.AppInfoCallback;
import com.xiaomi.market.model.RefInfo;
import com.xiaomi.market.widget.BaseActionBarActivity;

/**
 * App list item showing icon, name, developer, rating and an action button.
 */
public class CommonAppItem extends RelativeLayout implements ViewSwitcher.ViewFactory {
    protected ImageSwitcher iconSwitcher;
    protected TextView developerView;
    protected TextView mName;
    protected RatingBar ratingBar;
    protected ActionButton actionButton;

    protected AppInfo appInfo;
    protected RefInfo refInfo;
    /**
     * Bound to the looper of the thread that constructs the row.
     */
    Handler mHandler = new Handler();

    /**
     * Both listeners are built once per row and hold a reference to it, so bind registers the same
     * objects that unbind later removes.
     */
    private AppInfoCallback appInfoListener = new CommonAppItemListener(this);
    private DataListener downloadListener = new CommonAppVisibilityListener(this);
    protected LocalAppManager installManager;

    public CommonAppItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        installManager = LocalAppManager.getInstance();
    }

    /**
     * Initializes the child views.
     *
     * @param appInfo associated AppInfo
     */
    public void setup(AppInfo appInfo) {
        initViews();
    }

    public void bind(AppInfo appInfo, RefInfo ref) {
        this.appInfo = appInfo;
        this.appInfo.addListener(appInfoListener, true);

        // Until installed apps are loaded, the action button stays hidden and downloadListener
        // waits on the manager; once they are loaded, a button hidden by an earlier bind is shown
        // again.
        if (!installManager.isInstalledLoaded()) {
            actionButton.setVisibility(GONE);
            installManager.addDataListener(downloadListener);
        } else if (actionButton.getVisibility() == GONE) {
            actionButton.setVisibility(VISIBLE);
        }

        // Assigned before bindActionButton, which hands refInfo to the button.
        refInfo = ref;
        bindViews(appInfo);
        bindActionButton(appInfo);
    }

    public void unbind() {
        appInfo.removeListener(appInfoListener);
        installManager.removeDataListener(downloadListener);
    }

    public void openDetail() {
        Intent detail = new Intent(getContext(), AppDetailActivity.class);
        detail.putExtra("appId", appInfo.appId);
        // Without a RefInfo, the detail intent carries only the app id.
        if (refInfo != null) {
            detail.putExtra("ref", refInfo.ref);
            detail.putExtra("refPosition", refInfo.refPosition);
        }
        ((BaseActionBarActivity) getContext()).openActivityAnimated(detail);
    }

    private void initViews() {
        iconSwitcher = findViewById(R.id.icon);
        iconSwitcher.setFactory(this);
        iconSwitcher.setInAnimation(getContext(), R.anim.appear);
        iconSwitcher.setOutAnimation(getContext(), R.anim.disappear);
        developerView = findViewById(R.id.developer);
        mName = findViewById(R.id.name);
        ratingBar = findViewById(R.id.ratingbar);
        actionButton = findViewById(R.id.action);
    }

    protected void bindViews(AppInfo appInfo) {
        if (!TextUtils.isEmpty(appInfo.appId)) {
            // developerView and ratingBar are null-checked because layouts may lack them, while
            // mName is assumed present.
            if (developerView != null) {
                developerView.setText(appInfo.publisher);
            }
            mName.setText(appInfo.displayName);

            if (ratingBar != null) {
                ratingBar.setRating((float) appInfo.rating);
            }

            // When shouldDeferData is true, the icon is requested with the placeholder as fallback
            // resource; otherwise only the placeholder is set.
            if (MarketUtils.shouldDeferData()) {
                ImageLoader2.getInstance().display(iconSwitcher,
                        ImageUtils2.createAppIconRequest(appInfo),
                        R.drawable.market_place_holder_icon);
            } else {
                ImageLoader2.getInstance().setResource(iconSwitcher,
                        R.drawable.market_place_holder_icon);
            }
        }
    }

    protected void bindActionButton(AppInfo appInfo) {
        // An app without an id leaves the button in whatever state it had before.
        if (!TextUtils.isEmpty(appInfo.appId)) {
            actionButton.bind(appInfo, refInfo);
        }
    }

    @Override
    public View makeView() {
        ImageView i = new ImageView(getContext());
        i.setLayoutParams(new ImageSwitcher.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        return i;
    }
}
