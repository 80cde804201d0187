/*
 * A hot-apps list made of a promotion header, a header grid, the list rows, and a footer holding a
 * second grid and two buttons that open the full app and collection lists. onListViewReady builds
 * these views once the list exists. showResult then fills the adapter and the header grid from a
 * RecommendationResult, and GridFooterCallback fills the footer grid from the same gridData.
 * refresh empties and hides the footer and clears loadingFlag before reloading. Both grids'
 * animations follow the fragment: paused on pause or hide, resumed on resume or show.
 */
package com.xiaomi.market.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.xiaomi.market.R;
import com.xiaomi.market.loader.AppListProvider;
import com.xiaomi.market.loader.AppListResult;
import com.xiaomi.market.loader.BaseAppLoader;
import com.xiaomi.market.loader.RecommendationResult;
import com.xiaomi.market.device.MarketUtils;
import com.xiaomi.market.widget.AnimationUnevenGrid;

import java.util.ArrayList;

public class HotGridFragment extends BaseListFragment {
    private AnimationUnevenGrid headerGrid;
    private View headerPromo;

    /**
     * Package-visible so GridFooterCallback can fill the grid and toggle footerView, which holds
     * the two open-list buttons.
     */
    AnimationUnevenGrid footerGrid;
    View footerView;
    /**
     * The latest loaded result, read later by GridFooterCallback to fill the footer grid.
     */
    RecommendationResult gridData;

    int gridPadding;

    /**
     * Static, so the column count is one value shared by every instance and by both grids.
     */
    private static int columnCount = 2;

    @Override
    protected void onListViewReady(ListView lv) {
        Activity activity = getActivity();
        // Without an activity none of the header or footer views are built. showResult and refresh
        // use the grids without null checks, so they depend on this method having run with an
        // activity.
        if (activity == null) {
            return;
        }

        View headerView = LayoutInflater.from(activity).inflate(R.layout.hot_app_header_item, null);
        headerPromo = headerView.findViewById(R.id.promotion_bar);
        // Passing false for isSelectable keeps the header from acting as a clickable list item.
        mListView.addHeaderView(headerView, null, false);

        int margin = getResources().getDimensionPixelSize(R.dimen.recommend_grid_item_margin);
        headerGrid = new AnimationUnevenGrid(activity);
        headerGrid.setAdapter(new GridItemViewFactory(activity));
        // The header grid gets the same gap, 109 by 66 aspect ratio and column count as the footer
        // grid below, so the two grids line up visually.
        headerGrid.setGap(margin);
        headerGrid.setAspectRatio(109, 66);
        headerGrid.setColumnCount(columnCount);

        mListView.addHeaderView(headerGrid, null, false);

        View footerContent = LayoutInflater.from(activity).inflate(R.layout.recommend_footer_item,
                null);
        // footerView is the part that GridFooterCallback shows and refresh hides.
        footerView = footerContent.findViewById(R.id.footer_content);
        Button openAllApps = (Button) footerView.findViewById(R.id.open_all_apps);
        openAllApps.setOnClickListener(new OpenHotAppListener(this, activity));
        Button openAllCollections = (Button) footerView.findViewById(R.id.open_all_collections);
        openAllCollections.setOnClickListener(new OpenHotCollectionListener(this, activity));

        footerGrid = (AnimationUnevenGrid) footerContent.findViewById(R.id.footer_grid);
        footerGrid.setAdapter(new GridItemViewFactory(activity));
        footerGrid.setGap(margin);
        footerGrid.setAspectRatio(109, 66);
        footerGrid.setColumnCount(columnCount);
        // Kept for showResult and refresh, which set padding without looking it up again.
        gridPadding = getResources().getDimensionPixelSize(R.dimen.recommend_grid_padding);

        mListView.addFooterView(footerContent, null, false);
    }

    @Override
    protected BackPressConsumer createEmptyListener() {
        return new GridFooterCallback(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.hot_app_list;
    }

    @Override
    protected int getListViewResource() {
        return R.id.hot_app_list;
    }

    @Override
    protected BaseAppLoader createLoader(Context context) {
        return new AppListProvider(context, categoryId);
    }

    @Override
    protected void showResult(AppListResult result) {
        // The cast requires the loader's result to be a RecommendationResult, or it throws
        // ClassCastException.
        gridData = (RecommendationResult) result;
        adapter.setResult(gridData);
        // A null first-grid list leaves the header grid untouched. An empty list gets side padding
        // only. For example, with gridPadding 16 the padding is (16, 0, 16, 0) instead of 16 on
        // every side.
        if (gridData.firstGridItems != null) {
            if (!gridData.firstGridItems.isEmpty()) {
                headerGrid.setPadding(gridPadding, gridPadding, gridPadding, gridPadding);
            } else {
                headerGrid.setPadding(gridPadding, 0, gridPadding, 0);
            }
            headerGrid.setItems(new ArrayList<>(gridData.firstGridItems));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (headerPromo != null) {
            // Checked on every start, so a data-saver change made while the fragment was stopped
            // takes effect when it returns.
            if (MarketUtils.isDataSaveEnabled()) {
                headerPromo.setVisibility(View.GONE);
            } else {
                headerPromo.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (headerGrid != null) {
            headerGrid.onPause();
        }
        if (footerGrid != null) {
            footerGrid.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (headerGrid != null) {
            headerGrid.onResume();
        }
        if (footerGrid != null) {
            footerGrid.onResume();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (headerGrid != null) {
            if (hidden) {
                headerGrid.onPause();
            } else {
                headerGrid.onResume();
            }
        }
        if (footerGrid != null) {
            if (hidden) {
                footerGrid.onPause();
            } else {
                footerGrid.onResume();
            }
        }
    }

    @Override
    public void refresh() {
        // Puts the footer back into its empty, hidden state before reloading, so stale footer
        // items are not shown while the new data loads.
        footerGrid.setPadding(gridPadding, 0, gridPadding, 0);
        footerGrid.setItems(new ArrayList<>());
        footerView.setVisibility(View.GONE);
        // Cleared before super.refresh; GridFooterCallback sets it to true again when it runs.
        loadingFlag = false;
        super.refresh();
    }
}
