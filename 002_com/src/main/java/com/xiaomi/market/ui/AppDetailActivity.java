/*
 * Shows the detail page of one app: it works out from the launching intent which app to show,
 * loads it through loader 0, and fills the header, the AppDetailView and the AppDetailBottomBar
 * from the resulting AppInfo. The fields that readIntentExtras sets (appId, mPackageName, refInfo)
 * are what onCreateLoader hands to the AppDetailLoader. onNewIntent restarts that loader so it is
 * rebuilt from the current fields. Finished results go to AppDetailLoadTask on the UI thread. The
 * activity listens to appInfo through appInfoListener only between onStart and onStop, and rebinds
 * the views on each start.
 */
package com.xiaomi.market.ui;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.miui.selterix.R;
import com.xiaomi.market.cache.ImageUtils2;
import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.data.AnalyticsHelper;
import com.xiaomi.market.data.ImageLoader2;
import com.xiaomi.market.data.LocalAppManager;
import com.xiaomi.market.loader.AppDetailLoader;
import com.xiaomi.market.loader.DetailResult;
import com.xiaomi.market.loader.AsyncLoader;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.AppInfoCallback;
import com.xiaomi.market.model.LocalPackageInfo;
import com.xiaomi.market.model.RefInfo;
import com.xiaomi.market.widget.BaseActionBarActivity;

import java.util.Map;

public class AppDetailActivity extends BaseActionBarActivity implements LoaderManager.LoaderCallbacks<DetailResult>, BackPressConsumer {
    /**
     * Server id of the app to load; when non-empty it takes precedence over mPackageName in
     * onCreateLoader.
     */
    protected String appId;
    LinearLayout baseView;
    /**
     * The app currently bound; readIntentExtras detaches the listener from it and clears it, and
     * onStart rebinds from it when it is set.
     */
    AppInfo appInfo;
    protected AppDetailBottomBar bottomBar;
    ImageSwitcher iconSwitcher;
    protected TextView sizeText;
    protected TextView developerText;
    protected AppDetailView extraView;
    protected EmptyLoadingView loadingView;
    protected RatingBar ratingBar;
    /**
     * Package name from the id parameter of a market: URI; the loader uses it only when appId is
     * empty.
     */
    private String mPackageName;
    private TextView mName;
    private ViewSwitcher.ViewFactory viewFactory = new AppDetailIconFactory(this);
    /**
     * Source of the visit, passed to the loader as a filter and to the bottom bar's middle button.
     */
    private RefInfo refInfo;
    AppInfoCallback appInfoListener = new AppDetailAppInfoListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.market_app_details);

        initialize();
        // The installed apps tell an installed app (or its update) from one to download, also when
        // the detail is the market's first screen.
        LocalAppManager.getInstance().startForegroundLoad();
        // Loader id 0 is the only id this activity handles; initLoader reuses an existing loader
        // with that id, such as after a configuration change, instead of creating a new one.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // restartLoader drops loader 0 and calls onCreateLoader again, so the new loader reads
        // appId, mPackageName and refInfo as they are now.
        getLoaderManager().restartLoader(0, null, this);
    }

    // Reads the app id from the extras, or the package name / app id from a market or http link.
    @Override
    protected boolean readIntentExtras() {
        boolean validateData = true;

        super.readIntentExtras();

        // Detaches from the previously shown app so that its later changes no longer reach this
        // activity.
        if (appInfo != null) {
            appInfo.removeListener(appInfoListener);
            appInfo = null;
        }

        Intent intent = getIntent();
        // Cleared first so that a link giving only a package name cannot leave an older app id in
        // place, which onCreateLoader would prefer.
        appId = null;
        String openFrom = intent.getStringExtra("appId");
        if (!TextUtils.isEmpty(openFrom)) {
            appId = openFrom;

            String refStr = intent.getStringExtra("ref");
            // The position defaults to -1 when the extra is absent.
            int refPos = intent.getIntExtra("refPosition", -1);
            refInfo = new RefInfo(refStr, refPos);
        } else {
            Uri uri = intent.getData();
            if (uri != null) {
                // For a market: URI the package name comes from its id query parameter, and
                // homeMode is set.
                if (TextUtils.equals(uri.getScheme(), "market")) {
                    refInfo = new RefInfo("otherApp", -1);

                    String id = uri.getQueryParameter("id");
                    if (!TextUtils.isEmpty(id)) {
                        mPackageName = id;
                        homeMode = true;
                    } else {
                        validateData = false;
                    }
                } else if (TextUtils.equals(uri.getScheme(), "http")) {
                    refInfo = new RefInfo("webUrl", -1);

                    // For an http URI the last path segment is the app id, e.g. a path ending in
                    // /detail/123 gives appId "123".
                    String id = uri.getLastPathSegment();
                    if (!TextUtils.isEmpty(id)) {
                        appId = id;
                        homeMode = true;
                    } else {
                        validateData = false;
                    }
                } else {
                    // Any other scheme, a link without an id, or an intent with neither an appId
                    // extra nor data makes the method return false.
                    validateData = false;
                }
            } else {
                validateData = false;
            }
        }

        return validateData;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Re-registers the listener that onStop removed and rebinds, so that changes made to the
        // app while the activity was stopped are shown.
        if (appInfo != null) {
            appInfo.addListener(appInfoListener, false);

            bindAppInfo(appInfo);
            bindBottomBar(appInfo);

            // extraView stays GONE from initialize until the bound app has details.
            if (appInfo.hasDetails()) {
                extraView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (appInfo != null)
            appInfo.removeListener(appInfoListener);
    }

    /**
     * Finds the header views and hides the base view and the extra view until data arrives.
     */
    protected void initialize() {
        baseView = (LinearLayout) findViewById(R.id.base_view);
        baseView.setVisibility(View.GONE);

        iconSwitcher = (ImageSwitcher) findViewById(R.id.icon);
        iconSwitcher.setFactory(viewFactory);
        iconSwitcher.setInAnimation(this, R.anim.appear);
        iconSwitcher.setOutAnimation(this, R.anim.disappear);
        iconSwitcher.setOnClickListener(new AppDetailDebugClickListener(this));
        mName = (TextView) findViewById(R.id.name);
        ratingBar = (RatingBar) findViewById(R.id.ratingbar);
        sizeText = (TextView) findViewById(R.id.size);
        developerText = (TextView) findViewById(R.id.developer);
        extraView = (AppDetailView) findViewById(R.id.extra_view);
        extraView.setVisibility(View.GONE);
        loadingView = (EmptyLoadingView) findViewById(R.id.loading);
        loadingView.setBottomListener(this);
        loadingView.setProgressText(getString(R.string.market_loading_app_detail));
        bottomBar = (AppDetailBottomBar) findViewById(R.id.bottom_bar);

        Loader loader = getLoaderManager().getLoader(0);
        bottomBar.setActivity(this);

        // When loader 0 already exists, as with a recreated activity, it is given this layout's
        // loading view so that it reports progress there instead of to the discarded one.
        if (loader != null) {
            AppDetailLoader l = (AppDetailLoader) loader;
            l.setLoadingView(loadingView);
        }
    }

    /**
     * The detail is one page, so reaching its end is only told by the loading view's toast.
     */
    @Override
    public boolean consumeBackPress() {
        return false;
    }

    @Override
    public Loader<DetailResult> onCreateLoader(int id, Bundle args) {
        AppDetailLoader loader = null;
        // Only id 0 is known; any other id returns null.
        if (id == 0) {
            loader = new AppDetailLoader(this);

            if (!TextUtils.isEmpty(appId)) {
                loader.setAppId(appId);
            } else {
                loader.setPackageName(mPackageName);
            }

            loader.setLoadingView(loadingView);

            if (refInfo != null) {
                loader.setFilter(refInfo);
            }

        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<DetailResult> loader, DetailResult result) {
        // runOnUiThread runs the task at once when already on the UI thread, and otherwise posts
        // it there.
        runOnUiThread(new AppDetailLoadTask(this, result));
    }

    @Override
    public void onLoaderReset(Loader<DetailResult> loader) {
    }

    protected void bindAppInfo(AppInfo appInfo) {
        // A result without an app id leaves the header as it was.
        if (!TextUtils.isEmpty(appInfo.appId)) {
            if (MarketUtils.shouldDeferData()) {
                ImageLoader2.getInstance().display(iconSwitcher, ImageUtils2.createAppIconRequest(appInfo),
                        R.drawable.market_place_holder_icon);
            } else {
                ImageLoader2.getInstance().setResource(iconSwitcher, R.drawable.market_place_holder_icon);
            }

            boolean isInstalled = LocalAppManager.getInstance().isInstalled(appInfo.packageName);
            // For an installed app with a delta update, the size line shows appInfo.rank formatted
            // inside the delta-update string instead of the full appInfo.size.
            if (isInstalled && isDeltaUpdate(appInfo)) {
                sizeText.setText(getString(R.string.market_delta_update, MarketUtils.formatFileSize(appInfo.rank)));
            } else {
                sizeText.setText(MarketUtils.formatFileSize(appInfo.size));
            }

            developerText.setText(appInfo.publisher);
            mName.setText(appInfo.displayName);
            ratingBar.setRating((float) appInfo.rating);
            extraView.bindAppInfo(appInfo, isInstalled);
            bottomBar.setAppInfo(appInfo);

            if (!TextUtils.isEmpty(appInfo.displayName)) {
                // The title changes only for a non-empty name, so otherwise the action bar keeps
                // its previous title.
                mActionBar.setTitle(appInfo.displayName);
            }
        }
    }

    /**
     * True only when rank is positive, the package is installed with a non-empty sourceDir, and
     * the long stored in preferences under the package name differs from the installed
     * versionCode. A rank of 0 returns false without looking at the installed app.
     */
    private boolean isDeltaUpdate(AppInfo appInfo) {
        if (appInfo.rank > 0) {
            LocalPackageInfo info = LocalAppManager.getInstance().getInstalledApp(appInfo.packageName);
            return info != null && !TextUtils.isEmpty(info.sourceDir)
                    && MarketUtils.getPreferenceLong(info.packageName) != info.versionCode;
        }

        return false;
    }

    final void bindBottomBar(AppInfo appInfo) {
        // Without an app id the middle button keeps its previous binding.
        if (!TextUtils.isEmpty(appInfo.appId)) {
            bottomBar.bindInfo(appInfo, refInfo);
        }
    }

    @Override
    protected boolean showRefreshItem() {
        return true;
    }

    /**
     * Assumes loader 0 exists and is a AsyncLoader; otherwise the cast or call throws.
     */
    @Override
    public void refresh() {
        ((AsyncLoader) getLoaderManager().getLoader(0)).reload();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Every menu creation logs a "detail_menu" event, and the package name is added only when
        // an app is bound.
        Map<String, String> params = AnalyticsHelper.getCommonParams();
        if (appInfo != null)
            params.put("packageName", appInfo.packageName);

        AnalyticsHelper.getInstance().trackEvent("detail_menu", params);

        return super.onCreateOptionsMenu(menu);
    }
}
