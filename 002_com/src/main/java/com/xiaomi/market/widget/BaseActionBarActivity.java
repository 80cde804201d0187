/*
 * Shared base for the market's action-bar screens: it reads a home flag and a title from the
 * launching intent, titles the action bar, builds a common overflow menu and routes its items by
 * numeric id. Login state arrives through the LoginManager listener registered between onStart and
 * onStop, and each change invalidates the menu so onPrepareOptionsMenu can swap the login and
 * account items. Tapping login disables that item until MenuEnableListener re-enables it from the
 * login callback. A static counter tracks how many of these screens exist, and subclasses adjust
 * behaviour through the show and add hooks and refresh.
 */
package com.xiaomi.market.widget;

import android.app.ActionBar;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import ixtavex.android.app.ActionBarBaseActivity;

import com.miui.selterix.R;
import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.account.login.AccountListener;
import com.xiaomi.market.account.login.LoginCallback;
import com.xiaomi.market.account.login.LoginManager;
import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.data.AnalyticsHelper;
import com.xiaomi.market.ui.DownloadManagerActivity;
import com.xiaomi.market.ui.MarketMainTabActivity;
import com.xiaomi.market.ui.MarketPreferenceActivity;
import com.xiaomi.market.ui.SearchActivity;

public abstract class BaseActionBarActivity extends ActionBarBaseActivity implements AccountListener, Refreshable {
    /**
     * Set in onCreate from getMiuiActionBar; the title and search-icon code check it for null
     * before use.
     */
    protected miui.v5.bridge.TabController mActionBar;
    /**
     * Last item returned by addLoginItem; read when login is tapped and by MenuEnableListener, so
     * it is null until the options menu has been created.
     */
    protected MenuItem loginItem;
    public FragmentManager fragmentManager;
    /**
     * When true, the home button returns to the main tab screen instead of just finishing.
     */
    protected boolean homeMode;
    protected String title;
    /**
     * Counts instances between onCreate and onDestroy across all subclasses; it is changed only
     * from those two lifecycle callbacks.
     */
    private static int sActiveCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActiveCount++;
        mActionBar = getMiuiActionBar();

        // The base readIntentExtras always returns true, so finish runs only when a subclass
        // override rejects the intent, and onCreate still continues afterwards.
        if (!readIntentExtras()) {
            finish();
        }
        // readIntentExtras sets the title only when the extra is non-empty, so this call also
        // covers the fallback to the app name.
        updateTitle(false);

        fragmentManager = getFragmentManager();

        // Outside debug builds every screen is locked to portrait.
        if (!MarketUtils.DEBUG) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        ToastUtils.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sActiveCount--;
    }

    /**
     * True while any market screen is created and not yet destroyed.
     */
    public static boolean hasActiveActivities() {
        return sActiveCount > 0;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The stored intent is replaced first so readIntentExtras reads the new extras, not those
        // from the original launch.
        setIntent(intent);
        if (!readIntentExtras()) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registered on start and removed on stop, so only started screens receive login state
        // changes.
        LoginManager.getInstance().registerListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        LoginManager.getInstance().unregisterListener(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Pressing the menu key rebuilds the menu, which runs onPrepareOptionsMenu and brings
            // the login items up to date.
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                invalidateOptionsMenu();
            }
        }

        return super.dispatchKeyEvent(event);
    }

    protected boolean readIntentExtras() {
        homeMode = getIntent().getBooleanExtra("extra_home", false);
        title = getIntent().getStringExtra("extra_title");
        if (!TextUtils.isEmpty(title)) {
            updateTitle(false);
        }
        // Subclasses may return false to reject the intent; callers then finish the activity.
        return true;
    }

    protected void updateTitle(boolean showProgress) {
        // Without an action bar there is nothing to title, so the call does nothing.
        if (mActionBar == null) return;
        if (!TextUtils.isEmpty(title)) {
            mActionBar.setTitle(title);
        } else {
            mActionBar.setTitle(R.string.market_app_name);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // add search action
        if (showSearchAction()) {
            addSearchButton(menu);
        }
        // add more actions
        if (showRefreshItem()) {
            addRefreshItem(menu);
        }
        addDownloadItem(menu);
        addPreferencesItem(menu);
        // Kept so the login case and MenuEnableListener can disable and re-enable this exact item.
        loginItem = addLoginItem(menu);
        addAccountItem(menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // update the visibility of login menu after clicking the 'menu' key
        updateLoginMenuVisibility(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    private void updateLoginMenuVisibility(Menu menu) {
        // Ids 4 and 5 are the items from addLoginItem and addAccountItem; when the manager reports
        // neither logged in nor logged out, both keep their previous visibility.
        MenuItem loginItem = menu.findItem(4);
        MenuItem logoutItem = menu.findItem(5);
        final LoginManager loginManager = LoginManager.getInstance();
        if (loginManager.isLoggedOut()) {
            loginItem.setVisible(true);
            logoutItem.setVisible(false);
        } else if (loginManager.isLoggedIn()) {
            loginItem.setVisible(false);
            logoutItem.setVisible(true);
        }
    }

    protected boolean showSearchAction() {
        return true;
    }

    protected boolean showRefreshItem() {
        return false;
    }

    protected void addSearchButton(Menu menu) {
        // The search entry is an action-bar custom view rather than a menu item; its click goes
        // through SearchClickListener to openSearch.
        ImageView searchIndicator = new ImageView(this);
        searchIndicator.setImageResource(R.drawable.ic_menu_search);

        searchIndicator.setOnClickListener(new SearchClickListener(this));

        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                Gravity.RIGHT);

        // add the custom view to the action bar
        if (mActionBar != null) {
            mActionBar.setDisplayShowCustomEnabled(true);
            mActionBar.setCustomView(searchIndicator, layoutParams);
        }
    }

    protected boolean openSearch() {
        startActivity(new Intent(this, SearchActivity.class));
        overridePendingTransition(R.anim.appear, R.anim.disappear);
        return true;
    }

    protected MenuItem addRefreshItem(Menu menu) {
        // Id 6 is routed to refresh() in onOptionsItemSelected; show-as-action flags of 0 keep the
        // item in the overflow rather than on the bar.
        MenuItem item = menu.add(Menu.NONE, 6, 10,
                R.string.market_menu_refresh);
        item.setShowAsActionFlags(0);
        return item;
    }

    /**
     * add preference action menu
     */
    protected MenuItem addPreferencesItem(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, 2, 10,
                R.string.market_menu_preferences);
        item.setShowAsActionFlags(0);
        return item;
    }

    protected MenuItem addDownloadItem(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, 3, 10,
                R.string.market_menu_download_manager);
        item.setShowAsActionFlags(0);
        return item;
    }

    /**
     * add login action menu
     */
    protected MenuItem addLoginItem(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, 4, 10, R.string.market_menu_login);
        item.setShowAsActionFlags(0);
        return item;
    }

    /**
     * add account action menu
     */
    protected MenuItem addAccountItem(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, 5, 10, R.string.market_menu_account);
        item.setShowAsActionFlags(0);
        return item;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids match those passed to menu.add: 2 preferences, 3 downloads, 4 login, 5 account which
        // logs out, 6 refresh; 1 opens search the same way openSearch does.
        switch (item.getItemId()) {
            case 1:
                startActivity(new Intent(this, SearchActivity.class));
                overridePendingTransition(R.anim.appear, R.anim.disappear);
                break;
            case 2:
                startActivity(new Intent(this, MarketPreferenceActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, DownloadManagerActivity.class));
                break;
            case 4:
                // Disabled until the login callback enables it again.
                loginItem.setEnabled(false);
                LoginManager.getInstance().login(this, loginListener);
                break;
            case 5:
                LoginManager.getInstance().logout();
                break;
            case 6:
                refresh();
                break;
            case android.R.id.home:
                // In home mode the main tab screen is brought back with CLEAR_TOP, dropping
                // screens above it; otherwise up simply closes this screen.
                if (homeMode) {
                    Intent intent = new Intent(this, MarketMainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    finish();
                }
                break;
            default:
                // Unknown ids go to the framework and its result is returned unchanged.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void refresh() {
    }

    /**
     * Created with the activity, so the same callback instance is passed to every login call.
     */
    private LoginCallback loginListener = new MenuEnableListener(this);

    @Override
    public void onStateChanged(String account, String state, String error) {
        // Any login state change rebuilds the menu so the login and account items match the new
        // state.
        invalidateOptionsMenu();
    }

    public void refreshMenu() {
        invalidateOptionsMenu();
    }

    @Override
    protected void onPause() {
        // Ends the analytics session before the framework pause runs.
        AnalyticsHelper.getInstance().endAnalytics();
        super.onPause();
    }
    
    public void openActivityAnimated(Intent intent) {
        if(intent != null) {
            // setFlags replaces any flags the caller already set with CLEAR_TOP alone; a null
            // intent is ignored.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
        }
    }
}
