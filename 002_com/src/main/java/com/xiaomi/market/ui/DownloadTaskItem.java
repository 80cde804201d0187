/*
 * Draws one download row with an icon switcher, the app name, a state text and an action button.
 * The adapter calls bind once per inflated view, which keeps the app and resolves the child views.
 * It calls bindAppInfo on each reuse, which refreshes the state, attaches the app and click
 * listeners and loads the icon. It calls unbind when the view is scrapped. Base-class state
 * callbacks set the state text and enable or disable the button; the non-download show methods
 * leave the row unchanged.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.miui.selterix.R;
import com.xiaomi.market.cache.ImageUtils2;
import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.data.DownloadInfo;
import com.xiaomi.market.data.ImageLoader2;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.AppInfoCallback;

public class DownloadTaskItem extends LocationLoadFragment implements ViewSwitcher.ViewFactory {

    private ImageSwitcher iconSwitcher;
    private Button actionButton;
    private TextView stateText;
    private TextView mName;

    private AppInfoCallback appListener = new DownloadTaskItemListener(this);

    private View.OnClickListener actionClickListener = new DownloadTaskItemClickListener(this);

    public DownloadTaskItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews() {
        iconSwitcher = (ImageSwitcher) findViewById(R.id.icon);
        // The switcher asks this factory for its child ImageViews and cross-fades between them
        // with the appear and disappear animations.
        iconSwitcher.setFactory(this);
        iconSwitcher.setInAnimation(getContext(), R.anim.appear);
        iconSwitcher.setOutAnimation(getContext(), R.anim.disappear);
        actionButton = (Button) findViewById(R.id.action);
        stateText = (TextView) findViewById(R.id.state);
        mName = (TextView) findViewById(R.id.name);
    }

    @Override
    public View makeView() {
        ImageView iconView = new ImageView(getContext());
        iconView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));
        return iconView;
    }

    public void bind(AppInfo appInfo) {
        this.appInfo = appInfo;
        // The child views are looked up here, so bind must run before bindAppInfo, loadIcon or any
        // state callback touches them.
        initViews();
    }

    public void unbind() {
        // A view never given an app has nothing to detach; clearing the click handler stops a
        // scrapped row from acting on its previous app.
        if (appInfo != null) {
            appInfo.removeListener(appListener);
            actionButton.setOnClickListener(null);
        }
    }

    public void bindAppInfo(AppInfo appInfo) {
        // The state is refreshed even for a null app, and before the field is replaced; listeners
        // and the icon are set only for a non-null app.
        super.updateState(appInfo, null);
        if (appInfo != null) {
            this.appInfo = appInfo;
            this.appInfo.addListener(appListener, true);
            actionButton.setOnClickListener(actionClickListener);
            loadIcon(this.appInfo);
        }
    }

    void loadIcon(AppInfo appInfo) {
        // Without an app id the method returns early, so both the icon and the name keep whatever
        // the view showed before.
        if (TextUtils.isEmpty(appInfo.appId)) return;
        // When shouldDeferData returns true the real icon is requested, with the placeholder shown
        // meanwhile; otherwise only the placeholder is set.
        if (MarketUtils.shouldDeferData()) {
            ImageLoader2.getInstance().display(iconSwitcher, ImageUtils2.createAppIconRequest(appInfo), R.drawable.market_place_holder_icon);
        } else {
            ImageLoader2.getInstance().setResource(iconSwitcher, R.drawable.market_place_holder_icon);
        }
        mName.setText(appInfo.displayName);
    }

    public void openDetail() {
        Intent intent = new Intent(getContext(), AppDetailActivity.class);
        // The detail screen receives only the app id.
        intent.putExtra("appId", appInfo.appId);
        getContext().startActivity(intent);
    }


    /**
     * These no-op overrides leave the state text and the button as they were for non-download
     * states.
     */
    @Override
    protected void showDownloadState(AppInfo appInfo) {
    }

    @Override
    protected void showInstalledState(AppInfo appInfo) {
    }

    @Override
    protected void showUpdateState(AppInfo appInfo) {
    }

    @Override
    protected void showDisabledState(AppInfo appInfo) {
    }

    @Override
    protected void showInstallState(AppInfo appInfo) {
    }

    @Override
    protected void showPriceState(AppInfo appInfo) {
    }

    @Override
    protected void showPendingState(AppInfo appInfo, DownloadInfo info) {
        stateText.setText(getResources().getString(R.string.market_pending));
        // Pending, paused and progress keep the action button enabled; connecting, verifying and
        // installing disable it.
        actionButton.setEnabled(true);
    }

    @Override
    protected void showConnectingState(AppInfo appInfo, DownloadInfo info) {
        stateText.setText(getResources().getString(R.string.market_connecting));
        actionButton.setEnabled(false);
    }

    @Override
    protected void showVerifyingState(AppInfo appInfo, DownloadInfo info) {
        stateText.setText(getResources().getString(R.string.market_verifying));
        actionButton.setEnabled(false);
    }

    @Override
    protected void showInstallingState(AppInfo appInfo, DownloadInfo info) {
        stateText.setText(getResources().getString(R.string.market_installing));
        actionButton.setEnabled(false);
    }

    @Override
    protected void showPausedState(AppInfo appInfo, DownloadInfo info) {
        stateText.setText(getResources().getString(R.string.market_paused));
        actionButton.setEnabled(true);
    }

    @Override
    protected void showProgressState(AppInfo appInfo, DownloadInfo info) {
        // Multiplying by 100.0 makes the division floating point: 512 of 2048 gives 25.0, shown as
        // "25". A total of 0 yields Infinity, which rounds to Long.MAX_VALUE, or NaN when progress
        // is also 0, which rounds to 0.
        stateText.setText(getResources().getString(R.string.market_status_downloading,
                String.valueOf(Math.round(info.progress * 100.0 / info.total))));
        actionButton.setEnabled(true);
    }
}
