/*
 * Shows a recommended app list for one subject and an optional category, with an optional header
 * holding a description and a banner, plus a footer button. onCreateView inflates the list and
 * works out the banner size. onActivityCreated adds the header and footer, sets the adapter and
 * starts loader 0. onCreateLoader builds a RecommendGridProvider from the current ids, and each
 * finished load flows through updateUi into the adapter, the header text and the banner.
 * reloadRecommendList and refresh run the load again, and the last loaded apps can be installed
 * all at once.
 */
package com.xiaomi.market.ui;

import android.app.LoaderManager;
import android.content.Loader;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.market.cache.ImageUtils2;
import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.data.ImageLoader2;
import com.xiaomi.market.loader.AppListResult;
import com.xiaomi.market.loader.RecommendGridProvider;
import com.xiaomi.market.loader.DescribedAppListResult;
import com.xiaomi.market.loader.AsyncLoader;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.RefInfo;
import com.xiaomi.market.widget.BaseFragment;
import com.xiaomi.market.widget.Refreshable;

import java.util.ArrayList;

public class RecommendGridListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<AppListResult>, Refreshable {

    private String subjectId;
    private String categoryId;
    protected View headerView;
    private View footerView;
    private View mRootView;
    private ListView listView;
    private EmptyLoadingView loadingView;
    private TextView descriptionView;

    private AppListAdapter adapter;
    private RecommendGridProvider loader;

    private ArrayList<AppInfo> appList;
    private ImageSwitcher bannerSwitcher;
    private int screenWidth, bannerHeight;

    /**
     * Read in onActivityCreated to decide whether the header is built, so setNeedDesc only has an
     * effect before that point.
     */
    private boolean needDesc = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.market_common_list_view, null);
        listView = (ListView) mRootView.findViewById(android.R.id.list);
        loadingView = (EmptyLoadingView) mRootView.findViewById(R.id.loading);
        loadingView.setProgressText(getString(R.string.market_loading_app_list));
        calculateBannerSize();

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadingView.setRefreshListener(this);
        listView.setEmptyView(loadingView);
        listView.setOnItemClickListener(onItemClickListener);

        if (needDesc) {
            headerView = LayoutInflater.from(activity).inflate(R.layout.market_recommend_grid_list_header, null);
            descriptionView = (TextView) headerView.findViewById(R.id.header_description);
            bannerSwitcher = (ImageSwitcher) headerView.findViewById(R.id.header_image);
            // The banner takes the full screen width and the height from calculateBannerSize, so
            // it keeps the placeholder's aspect ratio.
            bannerSwitcher.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, bannerHeight));
            bannerSwitcher.setFactory(new RecommendImageFactory(this));
            listView.addHeaderView(headerView, null, false);
        }

        if (shouldShowFooter()) {
            footerView = LayoutInflater.from(activity).inflate(R.layout.market_recommend_grid_list_footer, null);
            ((Button) footerView.findViewById(R.id.more_subject_button)).setOnClickListener(new HotCollectionClickListener(this));
            listView.addFooterView(footerView, null, false);
        }

        adapter = new AppListAdapter(activity);

        listView.setAdapter(adapter);
        listView.setRecyclerListener(adapter);
        getLoaderManager().initLoader(0, null, this);
    }

    public void reloadRecommendList() {
        // Clearing the adapter empties the list so the empty view can show while the new load
        // runs. restartLoader discards loader 0 and calls onCreateLoader again, which picks up the
        // current subject and category ids.
        adapter.setResult((AppListResult) null);
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onDestroy() {
        getLoaderManager().destroyLoader(0);
        super.onDestroy();
    }

    public void setSubjectId(String subjectId2) {
        this.subjectId = subjectId2;
    }

    public void setCategoryId(String mCategoryId) {
        this.categoryId = mCategoryId;
    }

    public void setNeedDesc(boolean needDesc) {
        this.needDesc = needDesc;
    }

    private void loadBanner(String url) {
        // An empty URL hides the banner. Otherwise, when shouldDeferData is true the image is
        // requested at screen width, and when it is false only the placeholder resource is set.
        if (TextUtils.isEmpty(url)) {
            bannerSwitcher.setVisibility(View.GONE);
        } else {
            bannerSwitcher.setVisibility(View.VISIBLE);
            if (MarketUtils.shouldDeferData()) {
                ImageLoader2.getInstance().display(bannerSwitcher, ImageUtils2.createBannerRequest(url, screenWidth),
                        R.drawable.market_place_holder_recommend_list_banner);
            } else {
                ImageLoader2.getInstance().setResource(bannerSwitcher, R.drawable.market_place_holder_recommend_list_banner);
            }
        }
    }

    protected void updateUi(AppListResult result) {
        // The loader must deliver a DescribedAppListResult, or this cast throws.
        DescribedAppListResult result2 = (DescribedAppListResult) result;
        adapter.setResult(result2);

        // Kept for installAllRecommendApps, which installs exactly this list.
        appList = result2.appList;

        if (descriptionView != null) {
            descriptionView.setText(result2.mDescription);
        }

        // The header views exist only when needDesc was true, so these null checks skip them
        // otherwise; the banner URL comes from the result's sourceName.
        if (bannerSwitcher != null) {
            loadBanner(result2.sourceName);
        }
        activity.invalidateOptionsMenu();
    }

    public void installAllRecommendApps() {
        // Does nothing until a load has delivered a non-empty list.
        if (appList == null || appList.isEmpty()) {
            return;
        }

        if (MarketUtils.DEBUG) {
            Log.d("MarketRecommendGridListFragment", "install all recommend apps in list " + subjectId);
        }

        // loader is assigned in onCreateLoader, which runs before any load can fill appList.
        RefInfo ref = new RefInfo(loader.getRef(), -2);
        InstallHelper.installAllWithUi(appList, ref, activity);
    }

    @Override
    public void refresh() {
        ((AsyncLoader) getLoaderManager().getLoader(0)).reload();
    }

    @Override
    public Loader<AppListResult> onCreateLoader(int id, Bundle args) {
        // Only id 0 builds a new loader; any other id gets back the last loader built, or null if
        // none was built.
        if (id == 0) {
            loader = new RecommendGridProvider(activity);
            loader.setLoadingView(loadingView);
            loader.setSubjectId(subjectId);
            loader.setCategoryId(categoryId);

            adapter.setRef(loader.getRef());
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<AppListResult> loader, AppListResult data) {
        updateUi(data);
    }

    @Override
    public void onLoaderReset(Loader<AppListResult> loader) {

    }

    protected boolean shouldShowFooter() {
        return true;
    }

    private void calculateBannerSize() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the drawable's pixel size and does not allocate a bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.market_place_holder_recommend_list_banner, options);
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // The height scales with the width, e.g. a 720 by 240 placeholder on a 1080 px screen
        // gives a ratio of 1.5 and a bannerHeight of 360.
        float ratio = (float) screenWidth / options.outWidth;
        bannerHeight = (int) (options.outHeight * ratio);
    }

    public AdapterView.OnItemClickListener onItemClickListener = new RecommendItemClickListener2(this);
}
