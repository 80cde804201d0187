/*
 * Top-level settings screen. onCreateDelay inflates the preference XML, finds each entry by its
 * key and makes this activity its click listener, so every tap lands in onPreferenceClick. That
 * method starts the matching activity, opens the suggestion dialog, or counts taps on the About
 * entry. Seven About taps flip CommonConstants' debug mode, and setDebugMode then adds or removes
 * the alpha-tools entry to match. The suggestion dialog lives in a static field so the static
 * dismissDialog can close it without an instance, and onDestroyDelay closes and clears it. The
 * market entry is dropped when no favorite holds the market activity's launch intent.
 */
package com.android.launcher2;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import ixtavex.android.preference.BasePreferenceActivity;

import com.android.contacts.preference.ContactsPreferenceActivity;
import com.android.launcher2.gadget.UserSuggestionDetail;
import com.android.launcher2.gadget.Utils;
import com.android.launcher2.setting.ShareLauncherActivity;
import com.android.mms.ui.MessagingPreferenceActivity;
import com.android.providers.downloads.ui.NewDownloadList;
import com.android.thememanager.util.ThemeHelper;
import com.miui.antispam.firewall.AntiSpamTab;
import com.miui.home.prefs.ThemeStorage;
import com.miui.mihome.MiHomeFAQActivity;
import com.miui.home.prefs.CrashReporter;
import com.miui.mihome.versioncheck.GrayVersionCheckerActivity;
import com.miui.yellowpage.activity.OrderActivity;
import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.common.library.utils.ToastUtil;
import com.xiaomi.market.ui.MarketMainTabActivity;
import com.xiaomi.market.ui.MarketPreferenceActivity;

import java.io.File;

import ming.util.MiuiFileUtils;
import ming.util.VersionManager;

import normerio.miui.micloud.MicloudManager;

public class LauncherPreferenceActivity extends BasePreferenceActivity implements
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    public static final String GUIDE_TIPS_EDITING_MODE = "pref_key_guide_tips_editing_mode";
    public static final String PREFERENCE_CHECKBOXES = "pref_key_checkboxes";
    public static final String KEY_CHECK_FOR_UPDATES = "check_for_updates";
    public static final String KEY_SHARE_LAUNCHER = "pref_share_launcher_key";
    public static final String KEY_DOWNLOAD_MANAGER = "pref_download_manager_key";
    public static final String KEY_ABOUT = "key_about";
    public static final String KEY_LOG_FILE = "log_file";
    public static final String QUICK_SWITCH_GADGET_TOGGLE_LIST = "pref_key_quick_switch_gadget_toggle_list";
    public static final String KEY_ACCOUNT = "pref_cloudservice_setting_key";
    public static final String KEY_LAUNCHER_SETTING = "pref_launcher_setting_key";
    public static final String KEY_LOCKER_SETTING = "pref_locker_setting_key";
    public static final String KEY_MMS_SETTING = "pref_mms_setting_key";
    public static final String KEY_CONTACT_SETTING = "pref_contact_setting_key";
    public static final String KEY_MARKET_SETTING = "pref_market_setting_key";
    public static final String KEY_ANTISPAM_SETTING = "pref_antispam_setting_key";
    public static final String KEY_YELLOWPATE_SETTING = "pref_yellowpage_setting_key";
    public static final String KEY_RINGTONE_SETTING = "pref_ringtone_setting_key";
    public static final String KEY_SUGGESTIONS = "pref_suggestions_key";
    public static final String KEY_FAQ = "pref_faq_key";
    public static final String KEY_ALPHA_TOOLS_SETTING = "pref_alpha_tools_key";
    public static final String ICON_INFO_SRCPATH = ThemeStorage.dataDir + "/databases/";
    public static final String ICON_INFO_DSTPATH = ThemeHelper.EXTERNAL_RESOURCE_BASE_PATH + "Debug/";
    public static final String PREFERENCE_GROUP = "pref_about_help";
    /**
     * Taps left on the About entry before debug mode flips. It counts down from 7 and is set back
     * to 7 after each flip, so every seventh tap toggles the mode.
     */
    private int mDevHitCountdown = 7;
    private static final int TAPS_TO_BE_A_DEVELOPER = 7;
    private Launcher mLauncher;
    private Preference mManualUpdate;
    private Preference mShareLauncher;
    private Preference mDownloadManager;
    private Preference mAbout;
    private Preference mAccount;
    private Preference mLauncherSetting;
    private Preference mLockerSetting;
    private Preference mMmsSetting;
    private Preference mContactSetting;
    private Preference mMarketSetting;
    private Preference mAntiSpamSetting;
    private Preference mYellowPageSetting;
    private Preference mRingtoneSetting;
    private Preference mSuggestinos;
    private Preference mFAQ;
    private Preference mAlphaTools;
    private Toast mDevHitToast;

    /**
     * Suggestion form shown inside sSuggestionDialog. It stays null until the suggestions entry is
     * tapped and UserSuggestionDetail.fromXml returns a view.
     */
    private UserSuggestionDetail mUserSuggestionDetail;
    /**
     * Static so dismissDialog can reach the dialog from outside this activity. It is cleared in
     * onDestroyDelay so it does not keep a destroyed activity's dialog.
     */
    public static Dialog sSuggestionDialog;

    @Override
    protected void onCreateDelay(Bundle savedInstanceState) {
        super.onCreateDelay(savedInstanceState);
        // Launcher instance at creation time; it may be null.
        mLauncher = LauncherApplication.getLauncherApp(getApplicationContext()).getLauncher();

        // Must come before the findPreference calls below, which return null for keys not yet in
        // the hierarchy; the setOnPreferenceClickListener calls would then throw.
        addPreferencesFromResource(R.xml.launcher_preferences);
        // The market entry is hidden below by calling removePreference on this group.
        PreferenceGroup guideTipCheckBoxes = (PreferenceGroup) findPreference(PREFERENCE_CHECKBOXES);

        mManualUpdate = findPreference(KEY_CHECK_FOR_UPDATES);
        mManualUpdate.setOnPreferenceClickListener(this);

        mShareLauncher = findPreference(KEY_SHARE_LAUNCHER);
        mShareLauncher.setOnPreferenceClickListener(this);

        mDownloadManager = findPreference(KEY_DOWNLOAD_MANAGER);
        mDownloadManager.setOnPreferenceClickListener(this);
        
        mAbout = findPreference(KEY_ABOUT);
        mAbout.setOnPreferenceClickListener(this);
        // The title is the about string, a space, the version name, then the about_suffix string.
        // It is built once, at creation.
        String versionName = VersionManager.getVersionName(this);
        final String about = getString(R.string.about) + " " + versionName
                + getString(R.string.about_suffix);
        mAbout.setTitle(about);

        mAccount = findPreference(KEY_ACCOUNT);
        mAccount.setOnPreferenceClickListener(this);

        mLauncherSetting = findPreference(KEY_LAUNCHER_SETTING);
        mLauncherSetting.setOnPreferenceClickListener(this);

        mLockerSetting = findPreference(KEY_LOCKER_SETTING);
        mLockerSetting.setOnPreferenceClickListener(this);

        mMmsSetting = findPreference(KEY_MMS_SETTING);
        mMmsSetting.setOnPreferenceClickListener(this);

        mContactSetting = findPreference(KEY_CONTACT_SETTING);
        mContactSetting.setOnPreferenceClickListener(this);

        mMarketSetting = findPreference(KEY_MARKET_SETTING);
        mMarketSetting.setOnPreferenceClickListener(this);

        // Hides the market entry unless a row in the favorites table launches
        // MarketMainTabActivity. Its click listener was attached just before, whether or not the
        // entry is then removed.
        if (!isHasMarketIcon()) {
            guideTipCheckBoxes.removePreference(mMarketSetting);
        }

        mAntiSpamSetting = findPreference(KEY_ANTISPAM_SETTING);
        mAntiSpamSetting.setOnPreferenceClickListener(this);

        mYellowPageSetting = findPreference(KEY_YELLOWPATE_SETTING);
        mYellowPageSetting.setOnPreferenceClickListener(this);
        
        mSuggestinos = findPreference(KEY_SUGGESTIONS);
        mSuggestinos.setOnPreferenceClickListener(this);
        mFAQ = findPreference(KEY_FAQ);
        mFAQ.setOnPreferenceClickListener(this);

        // setDebugMode below adds or removes this exact object, so it must be looked up before
        // that call.
        mAlphaTools = findPreference(KEY_ALPHA_TOOLS_SETTING);
        mAlphaTools.setOnPreferenceClickListener(this);
        setDebugMode();
        registerReceiver();
    }

    /**
     * Shows the alpha-tools entry in the about/help group while debug mode is on and removes it
     * otherwise. It runs at creation and again after each seven-tap toggle, so the list follows
     * the new mode.
     */
    private void setDebugMode() {
        PreferenceGroup aboutHelpPreferenceGroup = (PreferenceGroup) findPreference(PREFERENCE_GROUP);
        if (CommonConstants.IS_DEBUG) {
            aboutHelpPreferenceGroup.addPreference(mAlphaTools);

        } else {
            aboutHelpPreferenceGroup.removePreference(mAlphaTools);
        }
    }
    
    @Override
    protected void onDestroyDelay() {
        unregisterReceiver(this);
        // Dismisses and then drops the static dialog, so a dialog tied to this activity is not
        // left reachable after the activity is destroyed.
        if (sSuggestionDialog != null) {
            dismissDialog();
        }
        sSuggestionDialog = null;
        super.onDestroyDelay();
    }
    
    @Override
    protected void onPauseDelay() {
        // The suggestion form exists only if the suggestions entry was tapped; its soft keyboard
        // is hidden so it is not left open while the activity is paused.
        if (null != mUserSuggestionDetail) {
            mUserSuggestionDetail.hideSoftInput();
        }
        super.onPauseDelay();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Shows the chosen option as the summary. The new value's index among the entry values
        // picks the label at the same index in the entries; for example, a value at index 2 shows
        // entries[2]. Returning true lets the new value be stored.
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference)preference;
            listPreference.setSummary(listPreference.getEntries()[listPreference
                    .findIndexOfValue((String)newValue)]);
        }
        return true;
    }

    private boolean isHasMarketIcon() {
        // Builds a launcher intent for the market activity and searches the favorites for rows
        // whose intent column equals its toUri(0) text exactly.
        Intent intent = AppUtils.createLauncherIntent(new ComponentName(this, MarketMainTabActivity.class.getName()));
        boolean result = false;
        Cursor cursor = getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, ItemInfo.ItemQuery.COLUMNS, "intent=?", new String[]{String.valueOf(intent.toUri(0))}, null);
        if (cursor != null) {
            // Any matching row counts. A null cursor leaves the result false, and the cursor is
            // closed right after counting.
            result = cursor.getCount() != 0;
            cursor.close();
        }
        return result;
    }

    /**
     * Starts Launcher with the RESTART_REQUEST extra set to true. SINGLE_TOP together with
     * CLEAR_TOP makes an existing Launcher in the task receive the intent through onNewIntent
     * instead of a new instance being stacked on top.
     */
    public static void sendMessageToRestartLauncher(Context context) {
        Intent intent = new Intent(context, Launcher.class);
        intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Launcher.RESTART_REQUEST, true);
        context.startActivity(intent);
    }
    
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Each branch compares a key constant against this key. A preference with a null or
        // unknown key falls through every branch and is still reported as handled by the final
        // return true.
        String key = preference.getKey();
        if (KEY_CHECK_FOR_UPDATES.equals(key)) {
            // The version checker opens only with a network connection; offline, a short
            // no_network toast is shown instead.
            if (CrashReporter.isNetworkAvailable(getApplicationContext())) {
                Intent intent = new Intent(this, GrayVersionCheckerActivity.class);
                // from_where tells the checker which screen opened it, here the simple class name
                // of this activity.
                intent.putExtra("from_where", this.getClass().getSimpleName());
                startActivity(intent);
            } else {
                ToastUtil.makeToast(getApplicationContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
            }
        } else if (KEY_SHARE_LAUNCHER.equals(key)) {
            startActivity(new Intent(getApplicationContext(), ShareLauncherActivity.class));
        } else if (KEY_ACCOUNT.equals(key)) {
            MicloudManager.gotoMiCloudSetting(this, false);
        } else if (KEY_DOWNLOAD_MANAGER.equals(key)) {
            startActivity(new Intent(getApplicationContext(), NewDownloadList.class));
        } else if (KEY_LAUNCHER_SETTING.equals(key)) {
            startActivity(new Intent(getApplicationContext(), LauncherSettingPreferenceActivity.class));
        } else if (KEY_LOCKER_SETTING.equals(key)) {
            startActivity(new Intent(getApplicationContext(), LockerSettingPreferenceActivity.class));
        } else if (KEY_MMS_SETTING.equals(key)) {
            startActivity(new Intent(getApplicationContext(), MessagingPreferenceActivity.class));
        } else if (KEY_CONTACT_SETTING.equals(key)) {
            startActivity(new Intent(getApplicationContext(), ContactsPreferenceActivity.class));
        } else if (KEY_MARKET_SETTING.equals(key)) {
            startActivity(new Intent(getApplicationContext(), MarketPreferenceActivity.class));
        } else if (KEY_ANTISPAM_SETTING.equals(key)) {
            startActivity(new Intent(getApplicationContext(), AntiSpamTab.class));
        } else if (KEY_YELLOWPATE_SETTING.equals(key)) {
            startActivity(new Intent(getApplicationContext(), OrderActivity.class));
        } else if (KEY_SUGGESTIONS.equals(key)) {
            // fromXml can return null. In that case no dialog is made and sSuggestionDialog keeps
            // whatever it held before; otherwise each tap creates a new dialog and replaces the
            // static reference.
            mUserSuggestionDetail = UserSuggestionDetail.fromXml(this, null, null);
            if (mUserSuggestionDetail != null) {
                sSuggestionDialog = new Dialog(this, R.style.Suggestion_Theme_AddToHome);
                sSuggestionDialog.setContentView(mUserSuggestionDetail);
                Window window = sSuggestionDialog.getWindow();
                WindowManager.LayoutParams wl = window.getAttributes();
                // Assigning rather than OR-ing replaces any window flags the dialog already had
                // with only FLAG_LAYOUT_IN_SCREEN. With MATCH_PARENT width and height, the form
                // covers the whole screen.
                wl.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setAttributes(wl);
                sSuggestionDialog.show();
            }
        } else if (KEY_ABOUT.equals(key)) {
            // Both messages describe the switch about to happen, chosen from the mode now in
            // force: with debug on they speak of disabling, otherwise of enabling.
            int debugSwitchText;
            if (CommonConstants.IS_DEBUG) {
                debugSwitchText = R.string.disable_alpha_version;
            } else {
                debugSwitchText = R.string.enable_alpha_version;
            }
            int quantityDebugSwitchText = CommonConstants.IS_DEBUG
                    ? R.plurals.disable_we_alpha_version_warning
                    : R.plurals.enable_we_alpha_version_warning;
            // Traced from the starting value 7: taps one to three leave 6, 5 and 4 with no toast;
            // taps four to six leave 3, 2 and 1 and show the countdown toast; the seventh tap
            // reaches 0, toggles the mode and resets the count to 7.
            if (this.mDevHitCountdown > 0) {
                this.mDevHitCountdown--;
                if (mDevHitCountdown == 0) {
                    // The previous toast is cancelled first, so rapid taps replace it instead of
                    // queueing behind it.
                    if (this.mDevHitToast != null) {
                        this.mDevHitToast.cancel();
                    }
                    // A duration of 1 is the value of Toast.LENGTH_LONG.
                    this.mDevHitToast = Toast.makeText(this,debugSwitchText,1);
                    this.mDevHitToast.show();
                    // IS_DEBUG is negated before the call, so setDebugMode on the next line
                    // already sees the new mode.
                    CommonConstants.changeDebugMode(!CommonConstants.IS_DEBUG);
                    setDebugMode();
                    this.mDevHitCountdown = TAPS_TO_BE_A_DEVELOPER;
                } else if (this.mDevHitCountdown > 0 && this.mDevHitCountdown < 5) {
                    if (this.mDevHitToast != null) {
                        this.mDevHitToast.cancel();
                    }
                    this.mDevHitToast = Toast.makeText(this,
                            getResources().getQuantityString(quantityDebugSwitchText, mDevHitCountdown,
                                    Integer.valueOf(mDevHitCountdown)),
                            Toast.LENGTH_SHORT);
                    this.mDevHitToast.show();
                }
            } else if (this.mDevHitCountdown < 0) {
                if (this.mDevHitToast != null) {
                    this.mDevHitToast.cancel();
                }
                this.mDevHitToast = Toast.makeText(this,debugSwitchText,Toast.LENGTH_LONG);
                this.mDevHitToast.show();
            }
        } else if(KEY_FAQ.equals(key)){
            // The FAQ and alpha-tools intents are built from this activity, while most other
            // entries use the application context.
            startActivity(new Intent(this, MiHomeFAQActivity.class));
        } else if(KEY_ALPHA_TOOLS_SETTING.equals(key)){
            startActivity(new Intent(this, LauncherAlphaToolsActivity.class));
        }
        
        return true;
    }
    
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addDataScheme("package");
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
    }
    
    public void unregisterReceiver(Context context) {
    }
    
    private boolean copyFile(String dbSrc, String dbDst) {
        File tempFile = new File(dbSrc);
        File tmpParentDstdir = tempFile.getParentFile();
        MiuiFileUtils.mkdirs(tmpParentDstdir,0774, -1, -1);
        if (!Utils.copyFile(dbSrc, dbDst)) {
            ToastUtil.makeToast(this, R.string.export_database_fail, 1).show();
            return false;
        } else {
            ToastUtil.makeToast(this, R.string.export_database_successed, 1).show();
            MiuiFileUtils.setPermissions(tempFile.getAbsolutePath(), 0774, -1, -1);
            return true;
        }
    }
    
    /**
     * Closes the suggestion dialog if one is held and reports whether there was one. The result
     * means a dialog was held, not that it was on screen. The field stays set; onDestroyDelay is
     * what clears it.
     */
    public static boolean dismissDialog() {        
        boolean isSuggestionDialogShown = false;
        if (null != sSuggestionDialog) {
            sSuggestionDialog.dismiss();
            isSuggestionDialogShown = true;
        }
        return isSuggestionDialogShown;
    }

    private static boolean needShowDualSimLab() {
        return CommonConstants.IS_DEBUG;
    }
}
