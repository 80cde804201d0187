/*
 * Settings screen of the market, built from the market_preferences XML. initPreferences finds each
 * entry by key and makes this activity its change or click listener. The staging-mode list is
 * removed outside debug builds, and the silent-install entry is removed on unrooted devices.
 * Changing the staging mode switches ServerUrls between production, staging and dev servers.
 * Silent install is never checked directly: turning it on instead starts a root check through
 * RootChecker, which receives this activity. Clearing search records or the cache first asks for
 * confirmation, and the privacy and about items open their own activities.
 */
package com.xiaomi.market.ui;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MenuItem;
import android.widget.Toast;

import ixtavex.android.preference.CheckBoxPreference;
import ixtavex.android.preference.ListPreference;
import ixtavex.android.preference.PreferenceCategory;

import com.miui.selterix.R;
import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.cache.ServerUrls;

public class MarketPreferenceActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    private ixtavex.android.preference.Preference aboutPref;

    private CheckBoxPreference autoDownloadPref;

    private ixtavex.android.preference.Preference clearCachePref;
    private ixtavex.android.preference.Preference clearSearchPref;
    private CheckBoxPreference dataSavePref;

    private ListPreference stagingModePref;

    private PreferenceCategory otherCategory;
    private ixtavex.android.preference.Preference privacyPref;
    /**
     * Package-visible, unlike the other entries, so other classes in this package can reach it.
     */
    CheckBoxPreference silentInstallPref;
    private CheckBoxPreference updateNotificationPref;
    private CheckBoxPreference wifiOnlyPref;
    
    /**
     * Set on the first root request so that RootChecker starts at most once per activity instance;
     * nothing in this class resets it.
     */
    boolean rootRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent selector and a null divider remove the press highlight and the row
        // separators; the bottom padding uses market_main_padding.
        this.getListView().setSelector(android.R.color.transparent);
        this.getListView().setDivider(null);
        this.getListView().setPadding(0, 0, 0, this.getResources().getDimensionPixelSize(R.dimen.market_main_padding));
        this.addPreferencesFromResource(R.xml.market_preferences);
        ActionBar actionBar = this.getActionBar();
        this.getWindow();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Portrait is locked only in non-debug builds, so debug builds can still rotate.
        if (!MarketUtils.DEBUG) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.initPreferences();
    }

    /**
     * Each key must exist in market_preferences with the type it is cast to, because every lookup
     * is dereferenced at once.
     */
    private void initPreferences() {
        this.updateNotificationPref = (CheckBoxPreference) this.findPreference("market_pref_key_update_notification");
        this.updateNotificationPref.setOnPreferenceChangeListener(this);
        this.dataSavePref = (CheckBoxPreference) this.findPreference("market_pref_key_data_save");
        this.dataSavePref.setOnPreferenceChangeListener(this);
        this.clearSearchPref = (ixtavex.android.preference.Preference) this.findPreference("market_pref_key_clear_search_record");
        this.clearSearchPref.setOnPreferenceClickListener(this);
        this.stagingModePref = (ListPreference) this.findPreference("market_pref_key_staging_mode");
        this.stagingModePref.setOnPreferenceChangeListener(this);
        this.privacyPref = (ixtavex.android.preference.Preference) this.findPreference("market_pref_key_privacy");
        this.privacyPref.setOnPreferenceClickListener(this);
        this.wifiOnlyPref = (CheckBoxPreference) this.findPreference("market_pref_key_download_onlyby_wifi");
        this.wifiOnlyPref.setOnPreferenceChangeListener(this);
        this.silentInstallPref = (CheckBoxPreference) this.findPreference("market_pref_key_silent_install");
        // Silent install gets both listeners; the change listener below is the one that intercepts
        // the checkbox toggle.
        this.silentInstallPref.setOnPreferenceClickListener(this);
        this.silentInstallPref.setOnPreferenceChangeListener(this);
        this.autoDownloadPref = (CheckBoxPreference) this.findPreference("market_pref_key_auto_download_via_wifi");
        this.autoDownloadPref.setOnPreferenceChangeListener(this);
        this.clearCachePref = (ixtavex.android.preference.Preference) this.findPreference("market_pref_key_clear_cache");
        this.clearCachePref.setOnPreferenceClickListener(this);
        this.aboutPref = (ixtavex.android.preference.Preference) this.findPreference("market_pref_key_about");
        this.aboutPref.setOnPreferenceClickListener(this);
        this.otherCategory = (PreferenceCategory) this.findPreference("market_pref_key_category_other");
        // Removal happens after the wiring above, so every lookup still finds its entry.
        if (!MarketUtils.DEBUG) {
            this.otherCategory.removePreference(this.stagingModePref);
        }
        if (!MarketUtils.isDeviceRooted()) {
            this.otherCategory.removePreference(this.silentInstallPref);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The action bar's home button simply closes this screen.
            case android.R.id.home:
                this.finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference == this.stagingModePref) {
            int index;
            // The value is stored first and then read back as an integer. That integer indexes
            // both the summary array and the server choice. For example, "2" shows entry 2 and
            // selects dev servers, and any index other than 1 or 2 selects production. A
            // non-numeric value would make Integer.valueOf throw NumberFormatException.
            this.stagingModePref.setValue((String) newValue);
            index = Integer.valueOf(this.stagingModePref.getValue());
            this.stagingModePref.setSummary(this.getResources().getStringArray(R.array.market_pref_entries_staging_mode)[index]);
            switch (index) {
                case 1:
                    ServerUrls.useStagingServers();
                    break;
                case 2:
                    ServerUrls.useDevServers();
                    break;
                default:
                    ServerUrls.useProductionServers();
                    break;
            }
        } else if (preference == this.silentInstallPref) {
            // The box stays unchecked here; enabling it first requires root permission
            boolean value = (Boolean) newValue;
            // Returning false below rejects the framework's own toggle, so the box stays unchecked
            // while root is being requested.
            this.silentInstallPref.setChecked(false);
            if (value) {
                this.acquireRootPermission();
            }
            return false;
        }
        // All other preferences accept the new value as given.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returns true only for the two confirmation dialogs. The entries that open activities
        // return false, as does any entry not listed here.
        boolean handled = true;
        if (preference == this.clearSearchPref) {
            // The confirm button's listener receives this activity; cancel only dismisses the
            // dialog.
            new AlertDialog.Builder(this).setMessage(this.getString(R.string.market_clear_search_record_message)).setNegativeButton(this.getString(android.R.string.cancel), null).setPositiveButton(this.getString(android.R.string.ok), new RootDialogClickListener(this)).show();
        } else if (preference == this.privacyPref) {
            Intent intent = new Intent(this, PrivacyPreferenceActivity.class);
            this.startActivity(intent);
            handled = false;
        } else if (preference == this.clearCachePref) {
            new AlertDialog.Builder(this).setMessage(this.getString(R.string.market_clear_cache_message)).setNegativeButton(this.getString(android.R.string.cancel), null).setPositiveButton(this.getString(android.R.string.ok), new ClearCacheConfirmListener(this)).show();
        } else if (preference == this.aboutPref) {
            Intent intent2 = new Intent(this, AboutPreferenceActivity.class);
            this.startActivity(intent2);
            handled = false;
        } else {
            handled = false;
        }
        return handled;
    }

    private void acquireRootPermission() {
        // The toast is shown on every request, but the checker starts only on the first.
        ToastUtils.showToast(R.string.market_try_acquire_root_permission, Toast.LENGTH_SHORT);
        if (!rootRequested) {
            rootRequested = true;
            new RootChecker(this).start();
        }
    }

}
