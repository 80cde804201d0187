/*
 * Shows the signed-in user's favorite apps in a list, or a login or activation page instead. The
 * layout is inflated in onCreateView and wired in onActivityCreated, and only the logged-in state
 * starts loader 0, whose results fill the adapter. While the fragment is started it listens for
 * global app info changes and reloads its loader if one exists. refresh() reloads loader 0 through
 * the loader manager.
 */
package com.xiaomi.market.ui;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.market.account.login.LoginCallback;
import com.xiaomi.market.account.login.LoginManager;
import com.xiaomi.market.loader.AppListResult;
import com.xiaomi.market.loader.PopularLoader;
import com.xiaomi.market.loader.BaseAppLoader;
import com.xiaomi.market.loader.AsyncLoader;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.AppInfoCallback;
import com.xiaomi.market.widget.BaseFragment;
import com.xiaomi.market.widget.Refreshable;

import java.util.List;

public class FavoriteListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<AppListResult>, Refreshable {
    private AppListAdapter adapter;
    /**
     * Holds the last app list delivered by the loader; it is kept when a result carries a null
     * list.
     */
    List<AppInfo> appList;
    /**
     * Registered with AppInfo only between onStart and onStop.
     */
    public AppInfoCallback appInfoListener = new AppStateListener2(this);
    /**
     * Set by onCreateLoader and null until loading starts, which is how onStart knows there is
     * nothing to reload.
     */
    private BaseAppLoader loader;
    LoginManager loginManager;
    private Button loginButton;
    private TextView loginHint;
    private View loginPage;
    private View mRootView;
    final LoginCallback loginListener = new AccountCallback(this);
    private AdapterView.OnItemClickListener itemClickListener = new CommonAppItemClickListener2(this);
    private ListView listView;
    private EmptyLoadingView loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its root layout parameters are not resolved
        // against the container.
        this.mRootView = inflater.inflate(R.layout.market_favorite_list_view, null);
        this.listView = (ListView) this.mRootView.findViewById(android.R.id.list);
        this.loadingView = (EmptyLoadingView) this.mRootView.findViewById(R.id.loading);
        this.loginPage = this.mRootView.findViewById(R.id.login_page);
        this.loginButton = (Button) this.mRootView.findViewById(R.id.login_btn);
        this.loginHint = (TextView) this.mRootView.findViewById(R.id.login_hint);
        return this.mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.adapter = new AppListAdapter(this.activity);
        this.loadingView.setRefreshListener(this);
        this.loadingView.setProgressText(getString(R.string.market_loading_app_list));
        this.loadingView.setNoFitnessText(this.activity.getResources().getString(R.string.market_no_favorites));
        this.loadingView.setButtonEnabled(false);
        // The loading view doubles as the empty view, covering both the in-progress and the
        // no-favorites states.
        this.listView.setEmptyView(this.loadingView);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this.itemClickListener);
        // The adapter serves as the recycler listener, so it is told when rows move to the scrap
        // heap.
        this.listView.setRecyclerListener(this.adapter);
        this.loginButton.setTextAppearance(this.activity, R.style.Market_TextAppearance_Button_BottomAction);
        this.loginButton.setOnClickListener(new ActionClickListener(this));
        this.loginManager = LoginManager.getInstance();
        // Exactly one branch runs. If the manager reports none of these states, the list stays
        // visible and nothing loads.
        if (this.loginManager.isLoggedIn()) {
            loadFavorites();
        } else if (this.loginManager.isLoggedOut()) {
            this.listView.setVisibility(View.GONE);
            this.loginPage.setVisibility(View.VISIBLE);
            this.loginButton.setText(R.string.market_login_now);
            this.loginHint.setText(R.string.market_favorite_login_hint);
        } else if (this.loginManager.isAccountInactive()) {
            this.listView.setVisibility(View.GONE);
            this.loginPage.setVisibility(View.VISIBLE);
            this.loginButton.setText(R.string.market_activate_now);
            this.loginHint.setText(R.string.market_favorite_account_need_activitied);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppInfo.addGlobalListener(this.appInfoListener);
        // Reloading on each start picks up changes made while the fragment was stopped.
        if (this.loader != null) {
            this.loader.reload();
        }
    }

    @Override
    public void onStop() {
        AppInfo.removeGlobalListener(this.appInfoListener);
        super.onStop();
    }

    @Override
    public Loader<AppListResult> onCreateLoader(int id, Bundle args) {
        BaseAppLoader loader = null;
        // Only id 0 is handled; any other id yields a null loader.
        if (id == 0) {
            this.loader = new PopularLoader(this.activity);
            this.loader.setLoadingView(this.loadingView);
            // The adapter is given the loader's ref before any data arrives.
            this.adapter.setRef(this.loader.getRef());
            loader = this.loader;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<AppListResult> loader, AppListResult model) {
        // A null list leaves the previous data in place rather than clearing it.
        if (model.appList != null) {
            this.appList = model.appList;
            this.adapter.setData(model.appList);
        }
    }

    @Override
    public void onLoaderReset(Loader<AppListResult> arg0) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the refresh item in group 0 with item id 6.
        menu.add(0, 6, 0, R.string.market_menu_refresh);
    }

    @Override
    public void refresh() {
        // Loader 0 is checked first, so calling refresh before loadFavorites does nothing.
        if (((Loader) getLoaderManager().getLoader(0)) != null) {
            ((AsyncLoader) getLoaderManager().getLoader(0)).reload();
        }
    }

    /**
     * Hides the login page and starts loader 0. initLoader reuses an existing loader 0 instead of
     * creating another, so repeated calls are harmless.
     */
    final void loadFavorites() {
        if (this.loginPage.getVisibility() == View.VISIBLE) {
            this.loginPage.setVisibility(View.GONE);
        }
        getLoaderManager().initLoader(0, null, this);
    }
}
