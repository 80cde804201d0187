/*
 * Hosts the messaging home screen. setupTabs builds three tabs (conversations, bookmarks,
 * festival) and a hidden search fragment over the content area, and the options menu changes with
 * the selected tab and with search mode. Each start may run an activation reminder check. Each
 * resume may show the old-message and wild-message dialogs, start SIM activation and request a
 * message merge. inSearchMode is shared state: only setSearchMode changes it, and the menu, Home,
 * Back and the Menu key all read it; beginSelectionMode must run before setSearchMode, because
 * setSearchMode posts its work through the anchor view stored there.
 */
package com.android.mms.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import ixtavex.android.app.ActionBarBaseActivity;
import ixtavex.android.app.AlertDialogBuilder;
import ixtavex.android.app.BusyDialog;
import com.miui.mihome.MiHomeApplication;
import com.miui.selterix.R;
import com.miui.receiver.ProcessAction;
import com.xiaomi.common.library.utils.ViewUtils;
import com.xiaomi.mms.providers.MergeMmsSmsService;
import com.xiaomi.mms.transaction.MxActivateService;
import miui.feature.FeatureFlags;
import miui.lockpattern.PasswordChecker;
import miui.mihome.content.res.LayeredResources;
import miui.msim.SimModelDetector;
import miui.v5.bridge.TabController;
import miui.v5.view.ActionMode;
import miui.v5.view.ActionModeCallback;

import miui.widget.SimpleDialogFragment;

public class MmsTabActivity extends ActionBarBaseActivity implements OnStateChangeListener {
    /** PreloadService starts this screen ahead of use only while no instance of it lives. */
    public static boolean sShouldPreload = true;

    /**
     * Fragments taken from the tab controller at positions 0, 1 and 2 in setupTabs; the same
     * positions decide which items onPrepareOptionsMenu shows.
     */
    private BookmarkFragment bookmarkFragment;
    ConversationListFragment2 conversationFragment;
    private FestivalFragment festivalFragment;
    private TabController actionBar;
    /**
     * Set by beginSelectionMode; setSearchMode posts through this view, so it must be set before
     * search mode is toggled.
     */
    View anchorView;
    ActionMode actionMode;
    boolean inSearchMode = false;
    private ActionModeCallback actionModeCallback = new SearchActionModeCallback(this);
    private PasswordChecker passwordChecker;
    /**
     * The last dialogs shown, kept so that a later resume can dismiss one that is still open
     * before showing a new one.
     */
    private BusyDialog wildMessageDialog, oldMessageDialog;
    SearchFragment searchFragment;
    TextWatcher searchTextWatcher = new SearchTextWatcher2(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sShouldPreload = false;
        // Created before the tabs are set up; openPrivateConversations asks it whether a password
        // is set.
        this.passwordChecker = new PasswordChecker(this, 1);
        setupTabs();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // While this flag is on, the activation reminder check is skipped on every start.
        if (FeatureFlags.SKIP_ACTIVATION_REMINDER) {
            return;
        }
        checkActivationReminder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sShouldPreload = true;
        // Releases the shared input-method manager and the drawable cache tied to the default
        // layered resources, then broadcasts a process action on the application context.
        ViewUtils.destroyInputMethodManager();
        ViewUtils.destroyDrawableCache(LayeredResources.getDefaultConfig().getResources());
        ProcessAction.broadcastProcessAction(getApplicationContext(), "action_process_mms", 1002);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The reminder dialog is found by its tag and dismissed with state loss allowed, because
        // onStop can run after state has been saved, and a plain dismiss would then throw.
        SimpleDialogFragment dialog = (SimpleDialogFragment) getFragmentManager().findFragmentByTag("ACTIVATION_REMINDER_DIALOG");
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
        ViewUtils.releaseHardwareMemory(getWindowManager(), this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are inspected; every other action goes straight to the default
        // dispatch.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MENU:
                // In search mode the Menu key-down is consumed and never reaches the default
                // handling.
                if (isSearchMode()) {
                    return true;
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Runs the activation check task only when the device is not activated, more than 14 days have
     * passed since the stored reminder time, and the SIM is ready. Example: with no stored time
     * the default of 0 makes the gap far larger than the period, so a non-activated phone with a
     * ready SIM runs the task.
     */
    private void checkActivationReminder() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        long nowTime = System.currentTimeMillis();
        long lastActivationTime = prefs.getLong("last_activation_reminder_time", 0L);
        // 14 days in milliseconds
        int reminderPeriod = 1209600000;
        if (!MxActivateService.isActivated(this)
                && nowTime - lastActivationTime > reminderPeriod) {
            TelephonyManager tm = (TelephonyManager) getSystemService("phone");
            int simState = tm.getSimState();
            // 5 is TelephonyManager.SIM_STATE_READY; without a ready SIM the check is left for a
            // later start.
            if (simState == 5) {
                new ActivationCheckTask(this).execute(new Void[0]);
            }
        } else if (nowTime < lastActivationTime) {
            prefs.edit().remove("last_activation_reminder_time").commit();
        }
    }

    /**
     * Shows the upload offer only when the system setting is 1, sync is not blocked, a subscriber
     * ID can be read and the active network is available; if any check fails, nothing is shown.
     * The text names the stored old account and the current account, which may be null.
     */
    private void showOldMessagesDialog() {
        int oldMessageUploadState = Settings.System.getInt(getContentResolver(), "mms_upload_old_msg_state", 0);
        if (oldMessageUploadState == 1 && !MessageUtils.isSyncBlocked(this)) {
            TelephonyManager tm = (TelephonyManager) getSystemService("phone");
            String subscriberId = tm.getSubscriberId();
            if (!TextUtils.isEmpty(subscriberId)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    String oldMsgAccount = Settings.System.getString(getContentResolver(), "mms_upload_old_msg_accounts");
                    String accountName = getXiaomiAccountName();
                    // A dialog still open from an earlier resume is dismissed first, so repeated
                    // resumes do not stack dialogs.
                    if (!(this.oldMessageDialog == null || !this.oldMessageDialog.isShowing())) {
                        this.oldMessageDialog.dismiss();
                    }
                    AlertDialogBuilder builder = new AlertDialogBuilder(this);
                    builder.setTitle(R.string.found_old_messages_title);
                    builder.setMessage(getString(R.string.found_old_messages, new Object[]{oldMsgAccount, accountName}));
                    builder.setCancelable(true);
                    builder.setPositiveButton(R.string.yes, new OldMessageUploadConfirmListener(this, accountName));
                    builder.setNegativeButton(R.string.no, new OldMessageUploadListener(this));
                    this.oldMessageDialog = builder.show();
                }
            }
        }
    }

    /**
     * Checks slot 0 on single-SIM devices and slots 0 and 1 on multi-SIM devices, and starts
     * activation for each slot that allows it and is not yet activated.
     */
    private void activateSyncServices() {
        int count;
        if (SimModelDetector.isMsimDevice()) {
            count = 2;
        } else {
            count = 1;
        }
        for (int i = 0; i < count; i++) {
            boolean activationEnabled = MxActivateService.isActivationEnabled(this, i);
            if (activationEnabled && !MxActivateService.isSimActivated(i)) {
                MxActivateService.startActivation(this, i, true, false);
            }
        }
    }

    /**
     * Returns the name of the first account of this type, or null when there is none; if there are
     * several accounts, only the first is used.
     */
    private String getXiaomiAccountName() {
        Account[] accs = AccountManager.get(this).getAccountsByType("com.xiaomi");
        String accountName = accs.length == 0 ? null : accs[0].name;
        return accountName;
    }

    /**
     * Uses the same checks as showOldMessagesDialog but reads the wild-message sync setting. The
     * stored numbers get a leading newline so they begin on their own line in the message.
     */
    private void showWildMessagesDialog() {
        if (Settings.System.getInt(getContentResolver(), "mms_sync_wild_msg_state", 0) == 1 && !MessageUtils.isSyncBlocked(this)) {
            TelephonyManager tm = (TelephonyManager) getSystemService("phone");
            String subscriberId = tm.getSubscriberId();
            if (!TextUtils.isEmpty(subscriberId)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    String wildNumbers = new StringBuilder().append("\n").append(Settings.System.getString(getContentResolver(), "mms_sync_wild_numbers")).toString();
                    if (wildMessageDialog != null && wildMessageDialog.isShowing()) {
                        wildMessageDialog.dismiss();
                    }
                    AlertDialogBuilder builder = new AlertDialogBuilder(this);
                    builder.setTitle(R.string.found_wild_messages_title);
                    builder.setMessage(getString(R.string.found_wild_messages, new Object[] { wildNumbers }));
                    builder.setCancelable(true);
                    builder.setPositiveButton(R.string.yes, new WildSyncEnableListener(this));
                    builder.setNegativeButton(R.string.no, new WildSyncResetListener(this));
                    this.wildMessageDialog = builder.show();
                }
            }
        }
    }

    /**
     * Runs on every return to the screen: closes any new-message popup, may show both dialogs,
     * starts SIM activation, starts the application worker thread and asks for an immediate merge.
     */
    @Override
    protected void onResume() {
        super.onResume();
        NewMessagePopupActivity.dismiss();
        showOldMessagesDialog();
        showWildMessagesDialog();
        activateSyncServices();
        MiHomeApplication.startWorkerThread(this);
        MergeMmsSmsService.requestImmediateMerge();
    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        super.onConfigurationChanged(paramConfiguration);
    }

    /**
     * Adds the three tabs in a fixed order, so indices 0, 1 and 2 map to conversations, bookmarks
     * and festival. A search fragment the fragment manager already holds under its tag, as after
     * recreation, is reused rather than added a second time, and it always starts hidden.
     */
    private void setupTabs() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        this.actionBar = getMiuiActionBar();
        this.actionBar.attach(this, getFragmentManager());
        this.actionBar.addTabFragment("ConversationFragment", this.actionBar.newTab()
                .setText(R.string.conversation), ConversationListFragment2.class, null, true);
        this.actionBar.addTabFragment("BookmarkFragment", this.actionBar.newTab().setText(R.string.bookmark), BookmarkFragment.class, null, false);
        this.actionBar.addTabFragment("FestivalFragment", this.actionBar.newTab().setText(R.string.festival), FestivalFragment.class, null, false);

        this.conversationFragment = (ConversationListFragment2) this.actionBar.getFragmentAt(0);
        this.bookmarkFragment = (BookmarkFragment) this.actionBar.getFragmentAt(1);
        this.festivalFragment = (FestivalFragment) this.actionBar.getFragmentAt(2);

        // This activity listens for the festival fragment's state changes.
        this.festivalFragment.setOnStateChangeListener(this);
        this.searchFragment = (SearchFragment) fm.findFragmentByTag("SearchFragment");
        if (this.searchFragment == null) {
            this.searchFragment = new SearchFragment();
            ft.add(android.R.id.content, this.searchFragment, "SearchFragment");
        }
        ft.hide(this.searchFragment);
        // The transaction is committed with state loss allowed and executed at once, so the search
        // fragment is attached and hidden before onCreate returns.
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mms_tab_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (this.inSearchMode) {
            MessageUtils.setMenuItemVisible(menu, R.id.action_firewall_setting, false);
            MessageUtils.setMenuItemVisible(menu, R.id.action_edit_mode, false);
            MessageUtils.setMenuItemVisible(menu, R.id.action_settings, false);
            MessageUtils.setMenuItemVisible(menu, R.id.action_refresh, false);
            return true;
        }
        MessageUtils.setMenuItemVisible(menu, R.id.action_firewall_setting, getResources().getBoolean(R.bool.config_has_antispam));
        MessageUtils.setMenuItemVisible(menu, R.id.action_settings, true);

        switch (this.actionBar.getSelectedTab().getPosition()) {
            case 0:
                MessageUtils.setMenuItemVisible(menu, R.id.action_edit_mode, true);
                MessageUtils.setMenuItemVisible(menu, R.id.action_refresh, false);
                break;
            case 1:
                MessageUtils.setMenuItemVisible(menu, R.id.action_refresh, false);
                MessageUtils.setMenuItemVisible(menu, R.id.action_edit_mode, false);
                break;
            case 2:
                MessageUtils.setMenuItemVisible(menu, R.id.action_refresh, true);
                MessageUtils.setMenuItemVisible(menu, R.id.action_edit_mode, false);
                break;
        }

        return true;
    }

    public boolean isSearchMode() {
        return this.inSearchMode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 comes from openPrivateConversations, so the list
        // opens only after the password is confirmed.
        if ((resultCode == RESULT_OK) && (requestCode == 0)) {
            startActivity(new Intent(this, PrivateConversationListActivity.class));
        }
    }

    public void openPrivateConversations() {
        // With a password set, the confirm action starts with request code 0 and the list opens
        // from onActivityResult; without a password the list opens directly.
        if (this.passwordChecker.isPasswordSet()) {
            Intent confirmPrivacy = new Intent();
            confirmPrivacy.setAction("android.app.action.CONFIRM_SMS_PASSWORD");
            startActivityForResult(confirmPrivacy, 0);
        } else {
            startActivity(new Intent(this, PrivateConversationListActivity.class));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home acts only in search mode, where it leaves search; outside search mode the
                // item is still reported as handled.
                if (isSearchMode()) {
                    onBackPressed();
                }
                break;
            case R.id.action_edit_mode:
                // The edit-mode item only scrolls the conversation list to the top, and only when
                // that fragment is visible.
                if (conversationFragment.isVisible()) {
                    conversationFragment.scrollToTop();
                }
                break;
            case R.id.action_settings:
                // Request code -1 asks for no result back.
                startActivityIfNeeded(new Intent(this, MessagingPreferenceActivity.class), -1);
                break;
            case R.id.action_firewall_setting:
                // The firewall intent is limited to this app's own package.
                startActivity(new Intent("android.intent.action.SET_FIREWALL").setPackage(getPackageName()));
                break;
            case R.id.action_refresh:
                if (this.festivalFragment.isVisible()) {
                    this.festivalFragment.refresh(true);
                }
                break;
            default:
                // Unknown items return false so that other handlers can take them.
                result = false;
                break;
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        // Back leaves search mode first.
        if (isSearchMode()) {
            setSearchMode(false);
            return;
        }

        // When this activity is the task root and free memory is not below a quarter, the task is
        // moved to the background instead of finishing, so the activity stays alive; otherwise
        // Back behaves as usual.
        if ((isTaskRoot()) && (!ProcessAction.isFreeMemoryBelow25Percent())) {
            moveTaskToBack(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void selectFirstTab() {
        this.actionBar.selectTab(this.actionBar.getTabAt(0));
    }

    /**
     * Stores the anchor that setSearchMode posts through, then starts the search action mode.
     */
    public void beginSelectionMode(View anchor, View container) {
        this.anchorView = anchor;
        this.actionMode = ((ActionMode) startActionMode(this.actionModeCallback));
    }

    final void setSearchMode(boolean inSearchMode) {
        // Acts only on a real change, so a repeated call with the same value does nothing. Leaving
        // search sends the watcher a null, empty change. The split action bar update is posted to
        // the anchor's queue and runs after the current UI work.
        if (this.inSearchMode != inSearchMode) {
            this.inSearchMode = inSearchMode;
            if (!this.inSearchMode) {
                this.searchTextWatcher.onTextChanged(null, 0, 0, 0);
            }
            this.anchorView.post(new SplitActionBarRunnable(this));
        }
    }

    /**
     * Shows or hides the search fragment in its own transaction, which runs at once so the change
     * takes effect before this returns.
     */
    final void showSearchFragment(boolean searchFragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (searchFragment) {
            ft.show(this.searchFragment);
        } else {
            ft.hide(this.searchFragment);
        }

        if (!ft.isEmpty()) {
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
    }

}
