/*
 * Fragment listing apps that have updates. onCreateView builds the list with a clickable banner
 * and header, a non-selectable footer, and an empty view that refreshes through this fragment.
 * onStart registers listeners with LocalAppManager and DownloadInstallManager and reloads; onStop
 * removes them, so callbacks arrive only between the two. A long press on an update row offers
 * three actions that are sent to the row view.
 */
package com.xiaomi.market.ui;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.data.DownloadInstallManager;
import com.xiaomi.market.data.DownloadCallback;
import com.xiaomi.market.data.LocalAppManager;
import com.xiaomi.market.data.LocalAppsCallback;
import com.xiaomi.market.model.LocalPackageInfo;
import com.xiaomi.market.widget.BaseFragment;
import com.xiaomi.market.widget.BaseTabActivity;
import com.xiaomi.market.widget.Refreshable;
import com.xiaomi.market.widget.TabViewWithIcon;

import java.util.ArrayList;

/**
 * Shows apps with available updates; as Refreshable, the empty view can call refresh on it.
 */
public class UpdateAppsFragment extends BaseFragment implements Refreshable {
    /**
     * Also acts as the list's recycler listener, set in onCreateView.
     */
    UpdateAppsAdapter adapter;
    /**
     * The shared manager; refresh resets it before reloading.
     */
    LocalAppManager dataLoader = LocalAppManager.getInstance();
    protected EmptyLoadingView emptyView;
    private View footerView;
    private View headerView;
    /**
     * Built only when still null, from the app context's resources, and recycled in onDestroy.
     */
    BadgeIconDrawer resourceCache;
    private ListView mListView;
    private View mRootView;
    /**
     * Set only when the host activity is a BaseTabActivity; otherwise it stays null.
     */
    ActionBar.Tab tab;
    TabViewWithIcon tabView;
    private AdapterView.OnItemClickListener itemClickListener = new UpdateItemClickListener(this);
    ArrayList<LocalPackageInfo> apps = new ArrayList<LocalPackageInfo>();
    View topBanner;
    private LocalAppsCallback dataListener = new ChangeRefreshListener(this);
    /**
     * The top banner and the list header share this listener.
     */
    private View.OnClickListener clickListener = new OpenMyAppsListener(this);
    /**
     * Used by the footer button and the empty view's search button.
     */
    private View.OnClickListener retryListener = new OpenUpdateHistoryListener(this);
    private DownloadCallback loadListener = new ErrorRefreshListener(this);
    // What ResultRunnable hands on; nothing sets them in this version.
    ResultListener resultListener;
    Object result;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the returned root becomes the fragment's view.
        this.mRootView = inflater.inflate(2130903378, null);
        this.topBanner = (RelativeLayout) this.mRootView.findViewById(2131690404);
        this.topBanner.setOnClickListener(this.clickListener);
        this.headerView = inflater.inflate(2130903379, null);
        this.headerView.setOnClickListener(this.clickListener);
        this.footerView = inflater.inflate(2130903399, null);
        this.footerView.findViewById(2131690389).setOnClickListener(this.retryListener);
        this.mListView = (ListView) this.mRootView.findViewById(2131690406);
        // Headers are added before setAdapter, which older platforms require for a ListView.
        this.mListView.addHeaderView(this.headerView);
        // The footer is added as non-selectable, so tapping it does not fire the item click
        // listener.
        this.mListView.addFooterView(this.footerView, null, false);
        this.emptyView = (EmptyLoadingView) this.mRootView.findViewById(2131690378);
        this.emptyView.setSubText(getString(2131493090));
        this.emptyView.setNoFitnessText(getString(2131493062));
        this.emptyView.setSearchButtonText(getString(2131493111));
        // The empty view calls back into refresh, which resets and then reloads the data.
        this.emptyView.setRefreshListener(this);
        this.emptyView.setSearchClickListener(this.retryListener);
        // Shown when the wrapped adapter has no rows; the header and footer do not count.
        this.mListView.setEmptyView(this.emptyView);
        this.adapter = new UpdateAppsAdapter(this.activity);
        this.mListView.setAdapter(this.adapter);
        // Requires UpdateAppsAdapter to implement AbsListView.RecyclerListener.
        this.mListView.setRecyclerListener(this.adapter);
        this.mListView.setOnItemClickListener(this.itemClickListener);
        // Makes long presses on rows call this fragment's onCreateContextMenu.
        this.mListView.setOnCreateContextMenuListener(this);
        if (this.activity instanceof BaseTabActivity) {
            this.tab = ((BaseTabActivity) this.activity).getTabByKey(getString(2131492901));
        }
        // Kept across view recreation, so a second onCreateView reuses the same drawer.
        if (this.resourceCache == null) {
            this.resourceCache = new BadgeIconDrawer(ToastUtils.getContext().getResources());
        }
        return this.mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The banner is shown again each time the fragment
        // starts.
        if (this.topBanner.getVisibility() == View.GONE) {
            this.topBanner.setVisibility(View.VISIBLE);
        }
        // Listeners are registered before the reload, so callbacks from that reload reach this
        // fragment.
        this.dataLoader.addAppListener(this.dataListener);
        // The empty view receives update progress until onStop clears it with null.
        this.dataLoader.setUpdateListener(this.emptyView);
        DownloadInstallManager.getInstance().addGlobalListener(this.loadListener);
        this.dataLoader.reload();
    }

    @Override
    public void onStop() {
        // Each listener added in onStart is removed here, so a stopped fragment gets no callbacks.
        this.dataLoader.removeAppListener(this.dataListener);
        this.dataLoader.setUpdateListener(null);
        DownloadInstallManager.getInstance().removeGlobalListener(this.loadListener);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes onCreateView has run, because the drawer is created there.
        this.resourceCache.recycle();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v instanceof ListView) {
            // The row id from menuInfo is used as the adapter index, so this relies on item ids
            // matching adapter positions.
            Object item = this.adapter.getItem((int) ((AdapterView.AdapterContextMenuInfo) menuInfo).id);
            // Only AppItem entries get a menu. Item ids 0, 1 and 2 must match the cases in
            // onContextItemSelected.
            if (item instanceof AppItem) {
                menu.setHeaderTitle(((AppItem) item).appInfo.displayName);
                menu.add(0, 0, 0, getResources().getString(2131493038));
                menu.add(0, 1, 0, getResources().getString(2131493039));
                menu.add(0, 2, 0, getResources().getString(2131493040));
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // Dispatches on the long-pressed row view. Views that are not UpdateAppItem, and unknown
        // ids, fall through to the superclass.
        View actionView = ((AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo()).targetView;
        if (actionView instanceof UpdateAppItem) {
            switch (menuItem.getItemId()) {
                case 0:
                    ((UpdateAppItem) actionView).openDetailWithRef();
                    return true;
                case 1:
                    ((UpdateAppItem) actionView).ignoreUpdate();
                    return true;
                case 2:
                    ((UpdateAppItem) actionView).openAppDetail();
                    return true;
            }
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public void refresh() {
        this.dataLoader.reset();
        this.dataLoader.reload();
    }
}
