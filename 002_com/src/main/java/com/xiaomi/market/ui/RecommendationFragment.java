/*
 * Recommendation screen built on the app list fragment. Above the list sit a data-saving tip and a
 * top grid, and below it a footer with a bottom grid and two buttons. bindResult expects a
 * RecommendationResult: its apps go to the adapter and its first grid items go to the top grid.
 * The bottom grid and the footer are filled only when RecommendFooterCallback runs, and refresh
 * empties and hides them before reloading. Both grids follow the fragment's pause, resume and
 * hidden state.
 */
package com.xiaomi.market.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.miui.selterix.R;
import com.xiaomi.market.loader.AppListResult;
import com.xiaomi.market.loader.BaseAppLoader;
import com.xiaomi.market.loader.AppListProvider;
import com.xiaomi.market.loader.RecommendationResult;
import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.widget.AnimationUnevenGrid;

import java.util.ArrayList;

public class RecommendationFragment extends AbstractAppListFragment {
    /**
     * Both grids use this column count.
     */
    private static int columnCount = 2;
    AnimationUnevenGrid bottomGrid;
    View footerBottomLayout;
    /**
     * Read in setupListView and 0 until then; bindResult and refresh reapply it.
     */
    int gridPadding;
    /**
     * Kept so RecommendFooterCallback can read the second grid items later.
     */
    RecommendationResult recommendData;
    private View saveModeTipView;
    private AnimationUnevenGrid topGrid;

    @Override
    protected void setupListView(ListView listView) {
        // With no activity nothing is built, and topGrid, bottomGrid and footerBottomLayout stay
        // null.
        Activity activity = this.getActivity();
        if (activity != null) {
            View tipLayout = LayoutInflater.from(activity).inflate(R.layout.market_data_save_mode_tip_layout, null);
            this.saveModeTipView = tipLayout.findViewById(R.id.save_mode_tip_view);
            // Headers are added with isSelectable false, so they cannot be clicked as list items.
            this.listView.addHeaderView(tipLayout, null, false);
            int gap = this.getResources().getDimensionPixelSize(R.dimen.market_recommend_grid_gap);
            this.topGrid = new AnimationUnevenGrid(activity);
            this.topGrid.setAdapter(new GridItemViewFactory(activity));
            this.topGrid.setGap(gap);
            // Both grids get the same 109 by 66 aspect ratio, gap and column count.
            this.topGrid.setAspectRatio(109, 66);
            this.topGrid.setColumnCount(RecommendationFragment.columnCount);
            this.listView.addHeaderView(this.topGrid, null, false);
            View footerView = LayoutInflater.from(activity).inflate(R.layout.market_recommendation_list_footerview, null);
            this.footerBottomLayout = footerView.findViewById(R.id.footer_bottom_layout);
            ((Button)this.footerBottomLayout.findViewById(R.id.more_app_button)).setOnClickListener(new HotAppClickListener(this, activity));
            ((Button)this.footerBottomLayout.findViewById(R.id.more_subject_button)).setOnClickListener(new HotCollectionClickListener2(this, activity));
            // The bottom grid stays empty until RecommendFooterCallback gives it items.
            this.bottomGrid = (AnimationUnevenGrid)footerView.findViewById(R.id.bottom_uneven_grid);
            this.bottomGrid.setAdapter(new GridItemViewFactory(activity));
            this.bottomGrid.setGap(gap);
            this.bottomGrid.setAspectRatio(109, 66);
            this.bottomGrid.setColumnCount(RecommendationFragment.columnCount);
            this.gridPadding = this.getResources().getDimensionPixelSize(R.dimen.market_recommend_grid_padding);
            // Added as a non-selectable footer, like the headers.
            this.listView.addFooterView(footerView, null, false);
        }
    }

    @Override
    protected BackPressConsumer createEmptyCallback() {
        return new RecommendFooterCallback(this);
    }

    @Override  
    protected int getLayoutId() {
        return R.layout.market_recommendation;
    }

    @Override  
    protected int getListViewId() {
        return R.id.recommendation_list;
    }

    @Override  
    protected BaseAppLoader createLoader(Context context) {
        return new AppListProvider(context, categoryId);
    }

    @Override  
    protected void bindResult(AppListResult result) {
        this.recommendData = (RecommendationResult)result;
        adapter.setResult(recommendData);
        // A null list leaves the top grid as it was; an empty list removes its top and bottom
        // padding.
        if (this.recommendData.firstGridItems != null) {
            if (!this.recommendData.firstGridItems.isEmpty()) {
                this.topGrid.setPadding(gridPadding, gridPadding, gridPadding, gridPadding);
            } else {
                this.topGrid.setPadding(gridPadding, 0, gridPadding, 0);
            }
            // A copy is passed, so the grid does not share the result's list.
            this.topGrid.setItems(new ArrayList<>(this.recommendData.firstGridItems));
        }
    }

    @Override  
    public void onStart() {
        super.onStart();
        if (this.saveModeTipView != null) {
            // Checked on every start: the tip is hidden when shouldDeferData returns true and
            // shown otherwise.
            if (MarketUtils.shouldDeferData()) {
                this.saveModeTipView.setVisibility(View.GONE);
            } else {
                this.saveModeTipView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override  
    public void onPause() {
        super.onPause();
        // The grids are null if setupListView ran without an activity.
        if(this.topGrid != null) {
            this.topGrid.onPause();
        }
        if(this.bottomGrid != null) {
            this.bottomGrid.onPause();
        }
    }

    @Override  
    public void onResume() {
        super.onResume();
        if(this.topGrid != null) {
            this.topGrid.onResume();
        }
        if(this.bottomGrid != null) {
            this.bottomGrid.onResume();
        }
    }

    /**
     * Hiding a fragment does not call onPause or onResume, so the grids are paused and resumed
     * here as well.
     */
    @Override  
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(this.topGrid != null) {
            if(hidden) {
                this.topGrid.onPause();
            } else {
                this.topGrid.onResume();
            }
        }
        if(this.bottomGrid != null) {
            if(hidden) {
                this.bottomGrid.onPause();
            } else {
                this.bottomGrid.onResume();
            }
        }
    }

    @Override  
    public void refresh() {
        // The footer goes back to its empty state first, so old second grid items are not shown
        // while the new load runs.
        this.bottomGrid.setPadding(gridPadding, 0, gridPadding, 0);
        this.bottomGrid.setItems(new ArrayList<>());
        this.footerBottomLayout.setVisibility(View.GONE);
        this.footerShown = false;
        // The base refresh reloads loader 0.
        super.refresh();
    }
}
