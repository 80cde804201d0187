/*
 * Main tabbed screen of the market. The tab count, fragment classes and titles all come from the
 * TabState enum, so indexes 0 to 3 map to recommendation, rank, category and management. On the
 * first zh_CN launch it opens a one-time recommendation list for a result, and registers the login
 * listener only when that list returns; otherwise it registers in onCreate. The refresh action is
 * forwarded to the selected tab's fragment when that fragment is Refreshable. checkFirstSetup
 * shows at most one login dialog, and only while the market_firstSetup preference is still true.
 */
package com.xiaomi.market.ui;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.miui.selterix.R;
import com.xiaomi.market.account.login.AccountListener;
import com.xiaomi.market.account.login.LoginManager;
import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.widget.BaseTabActivity;
import com.xiaomi.market.widget.Refreshable;
import com.xiaomi.market.widget.TabInfo;

public class MarketMainTabActivity extends BaseTabActivity {
    /**
     * Login callback. It is registered either in onCreate or after the first-run list returns, and
     * unregistered in onDestroy.
     */
    private AccountListener loginListener2 = new MainTabStatusCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the first-run list is started, registration waits for onActivityResult with request
        // code 0.
        if (!this.handleFirstRecommend()) {
            LoginManager.getInstance().registerListener(this.loginListener2);
        }
    }

    @Override
    protected void onDestroy() {
        // This also runs when the listener was never registered, for example when the activity is
        // destroyed while the first-run list is still open.
        LoginManager.getInstance().unregisterListener(this.loginListener2);
        super.onDestroy();
    }

    @Override
    protected void updateTitle(boolean modeChanged) {
        // Set before the base title update, so the title is drawn with neither the home button nor
        // the up affordance.
        this.mActionBar.setHomeButtonEnabled(false);
        this.mActionBar.setDisplayHomeAsUpEnabled(false);
        super.updateTitle(modeChanged);
    }

    @Override
    protected int getTabCount() {
        // The count equals the enum size, so every index the base class passes below is one that
        // fromInt accepts.
        return MarketMainTabActivity$TabState.values().length;
    }

    @Override
    protected TabInfo createTabSpec(int index) {
        TabInfo tabSpec = null;
        switch (MarketMainTabActivity$TabState.fromInt(index)) {
            case RECOMMENDATION:
                tabSpec = new TabInfo(RecommendationFragment.class, null, false);
                break;
            case RANK:
                tabSpec = new TabInfo(RankListFragment.class, null, false);
                break;
            case CATEGORY:
                tabSpec = new TabInfo(CategoryFragment.class, null, false);
                break;
            case MANAGEMENT:
                tabSpec = new TabInfo(UpdateManagementFragment.class, null, false);
                break;
        }
        return tabSpec;
    }

    @Override
    protected String getTabTitle(int index) {
        String title = null;
        switch (MarketMainTabActivity$TabState.fromInt(index)) {
            case RECOMMENDATION:
                title = this.getString(R.string.market_recommendation_tag);
                break;
            case RANK:
                title = this.getString(R.string.market_rank_tag);
                break;
            case CATEGORY:
                title = this.getString(R.string.market_category_tag);
                break;
            case MANAGEMENT:
                title = this.getString(R.string.market_management_tag);
                break;
        }
        return title;
    }

    @Override
    protected boolean showRefreshItem() {
        return true;
    }

    @Override
    public void refresh() {
        // Looks up the fragment at the selected tab index. A null fragment, or one that is not
        // Refreshable, is ignored because instanceof is false for both.
        Fragment selected = this.mActionBar.getFragmentAt(this.getSelectedTabIndex());
        if (selected instanceof Refreshable) {
            ((Refreshable) selected).refresh();
        }
    }

    // Shows the first-run recommendation list once for zh_CN; returns whether it was started
    private boolean handleFirstRecommend() {
        boolean started = false;
        // The locale string must be exactly zh_CN; for example, zh_TW or a bare zh does not match.
        if (TextUtils.equals(this.getResources().getConfiguration().locale.toString(), "zh_CN")) {
            // Defaults to true, so a fresh install shows the list.
            boolean firstRecommend = MarketUtils.getPreferenceBoolean("market_firstRecommend", true);
            if (firstRecommend) {
                started = true;
                Intent intent = new Intent(this, FirstRecommendationListActivity.class);
                intent.putExtra("subjectId", "home");
                intent.putExtra("needDesc", false);
                // The flag is cleared before the list starts, so the list appears only once even
                // if the user leaves it early.
                MarketUtils.savePreferenceBoolean("market_firstRecommend", false);
                // Request code 0 is the value onActivityResult checks before registering the login
                // listener.
                this.startActivityForResult(intent, 0);
            }
        }
        return started;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so a cancelled list also leads to registration.
        if (requestCode == 0) {
            LoginManager.getInstance().registerListener(this.loginListener2);
        }
    }

    /**
     * Clears the flag even when neither dialog is needed, so the check runs only once.
     * needFirstInstallLogin takes precedence over needActiveLogin.
     */
    final void checkFirstSetup() {
        boolean firstTime = MarketUtils.getPreferenceBoolean("market_firstSetup", true);
        if (firstTime) {
            LoginManager loginManager = LoginManager.getInstance();
            if (loginManager.needFirstInstallLogin()) {
                this.showFirstInstallDialog();
            } else if (loginManager.needActiveLogin()) {
                this.showActiveDialog();
            }
            MarketUtils.savePreferenceBoolean("market_firstSetup", false);
        }
    }

    private void showFirstInstallDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The skip button has no listener, so it only dismisses the dialog.
        builder.setTitle(R.string.market_login_first_install_title).setPositiveButton(R.string.market_login_ok, new MainTabOkDialogListener(this)).setNegativeButton(R.string.market_login_skip, null);
        builder.create().show();
    }

    private void showActiveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The active-login button hands this activity to its own listener, separate from the
        // first-install one.
        builder.setTitle(R.string.market_login_active_title).setPositiveButton(R.string.market_login_active, new MainTabUpdateDialogListener(this)).setNegativeButton(R.string.market_login_skip, null);
        builder.create().show();
    }
}
