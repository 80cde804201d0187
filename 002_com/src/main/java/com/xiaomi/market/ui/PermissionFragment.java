/*
 * Shows an app's permissions as a preference list split into three risk categories and one
 * catch-all category. The host passes the app in through setAppInfo. onActivityCreated then
 * inflates the category layout, turns the app's keyword strings into numeric ids, asks
 * PermissionManager to group them and fills the categories from that grouping. Risky groups become
 * one plain row per permission, and other groups become one row per group that opens details on
 * tap. Categories left with no rows are removed from the screen.
 */
package com.xiaomi.market.ui;

import android.os.Bundle;
import android.text.TextUtils;

import ixtavex.android.preference.Preference;
import ixtavex.android.preference.PreferenceCategory;

import com.miui.selterix.R;
import com.xiaomi.market.data.LocalAppLists;
import com.xiaomi.market.data.PermissionManager;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.KeyLabel;
import com.xiaomi.market.model.PermissionInfo;

import java.util.ArrayList;

public class PermissionFragment extends ixtavex.android.preference.PreferenceListFragment {

    private PreferenceCategory riskyMoneyCategory;
    private PreferenceCategory riskyPrivacyCategory;
    private PreferenceCategory riskySecurityCategory;
    private PreferenceCategory otherPermissionCategory;

    /**
     * Keys of the four PreferenceCategory entries in market_permission_preferences; each
     * findPreference call below depends on one of them matching.
     */
    private final String riskyMoneyCategoryKey = "risky_money_category";
    private final String riskyPrivacyCategoryKey = "risky_privacy_category";
    private final String riskySecurityCategoryKey = "risky_security_category";
    private final String otherPermissionCategoryKey = "other_permission_category";

    private AppInfo appInfo;
    private ArrayList<Integer> permissionIds;
    /**
     * Grouping of permissionIds, read here as group keys and lists of grouped permissions; it
     * stays null until onActivityCreated runs.
     */
    private LocalAppLists permissionGroups;

    /**
     * Must be called before onActivityCreated, because parsePermissionIds reads appInfo.keywords
     * and fails on a null appInfo.
     */
    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addPreferencesFromResource(R.xml.market_permission_preferences);
        // Only the bottom gets the market_main_padding size; the other sides stay at zero.
        getListView().setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.market_main_padding));
        riskyMoneyCategory = (PreferenceCategory) findPreference(riskyMoneyCategoryKey);
        riskyPrivacyCategory = (PreferenceCategory) findPreference(riskyPrivacyCategoryKey);
        riskySecurityCategory = (PreferenceCategory) findPreference(riskySecurityCategoryKey);
        otherPermissionCategory = (PreferenceCategory) findPreference(otherPermissionCategoryKey);

        // Ids must be parsed before grouping, because groupPermissions reads the permissionIds
        // list that this call builds.
        parsePermissionIds();
        permissionGroups = PermissionManager.getInstance().groupPermissions(permissionIds);

        loadPermissionPreferences();
    }

    private void loadPermissionPreferences() {
        // With no grouping the method returns early, so the removal steps at the end are skipped
        // and the empty categories stay on screen.
        if (this.permissionGroups == null) {
            return;
        }

        // Risky groups are recognised by comparing each group key with localized resource strings,
        // so the grouping must yield exactly those strings; a key that matches none of the three
        // adds nothing here.
        for (String key : permissionGroups.packageNames) {
            if (TextUtils.equals(key, getString(R.string.market_permission_risky_money))) {
                int size = permissionGroups.appsByPackage.get(key).size();
                for (int ix = 0; ix < size; ++ix) {
                    PermissionInfo info = permissionGroups.appsByPackage.get(key).get(ix);
                    // One row per permission, with the label as title and the description as
                    // summary; no arrow, since no click listener is set.
                    Preference preference = new Preference(getActivity());
                    preference.setTitle(info.mLabel);
                    preference.setSummary(info.mValue);
                    preference.setShowArrow(false);
                    riskyMoneyCategory.addPreference(preference);
                }
            } else if (TextUtils.equals(key, getString(R.string.market_permission_risky_privacy))) {
                int size = permissionGroups.appsByPackage.get(key).size();
                for (int ix = 0; ix < size; ++ix) {
                    PermissionInfo info = permissionGroups.appsByPackage.get(key).get(ix);
                    Preference preference = new Preference(getActivity());
                    preference.setTitle(info.mLabel);
                    preference.setSummary(info.mValue);
                    preference.setShowArrow(false);
                    riskyPrivacyCategory.addPreference(preference);
                }
            } else if (TextUtils.equals(key, getString(R.string.market_permission_risky_security))) {
                int size = permissionGroups.appsByPackage.get(key).size();
                for (int ix = 0; ix < size; ++ix) {
                    PermissionInfo info = permissionGroups.appsByPackage.get(key).get(ix);
                    Preference preference = new Preference(getActivity());
                    preference.setTitle(info.mLabel);
                    preference.setSummary(info.mValue);
                    preference.setShowArrow(false);
                    riskySecurityCategory.addPreference(preference);
                }
            }
        }

        permissionGroups.packageInfos.size();
        // Each non-risky group becomes one row whose summary joins its permission labels, e.g.
        // permissions A and B give the summary "A, B".
        for (KeyLabel kLabel : permissionGroups.packageInfos) {
            ArrayList<PermissionInfo> list = permissionGroups.appsByInfo.get(kLabel);
            ArrayList<String> labels = new ArrayList<String>();
            StringBuilder builder = new StringBuilder();
            // The builder collects the full text for the click listener, each permission adding
            // its label and description, each followed by a blank line, e.g.
            // "A\n\ndescA\n\nB\n\ndescB\n\n".
            for (PermissionInfo info : list) {
                labels.add(info.mLabel);

                builder.append(info.mLabel);
                builder.append("\n\n");
                builder.append(info.mValue);
                builder.append("\n\n");
            }

            Preference preference = new Preference(getActivity());
            preference.setTitle(kLabel.mLabel);
            preference.setSummary(TextUtils.join(", ", labels));
            preference.setOnPreferenceClickListener(new PermissionPreferenceClickListener(this, kLabel, builder));
            otherPermissionCategory.addPreference(preference);
        }

        // Empty categories are dropped so no bare headers remain; this has to run after both
        // loops, once every row is in place.
        if (riskyMoneyCategory.getPreferenceCount() <= 0) {
            getPreferenceScreen().removePreference(riskyMoneyCategory);
        }

        if (riskyPrivacyCategory.getPreferenceCount() <= 0) {
            getPreferenceScreen().removePreference(riskyPrivacyCategory);
        }

        if (riskySecurityCategory.getPreferenceCount() <= 0) {
            getPreferenceScreen().removePreference(riskySecurityCategory);
        }

        if (otherPermissionCategory.getPreferenceCount() <= 0) {
            getPreferenceScreen().removePreference(otherPermissionCategory);
        }
    }

    /**
     * Turns appInfo.keywords (the permission ids) into integer ids and drops entries that are not numbers, e.g. ["12", "x",
     * "7"] gives [12, 7]. Returns true only if at least one id was parsed.
     */
    private boolean parsePermissionIds() {
        ArrayList<String> permissionStrings = appInfo.keywords;
        permissionIds = new ArrayList<Integer>();
        for (String permissionStr : permissionStrings) {
            try {
                permissionIds.add(Integer.parseInt(permissionStr));
            } catch (NumberFormatException e) {
                // entries that are not numeric ids are skipped
            }
        }
        return !permissionIds.isEmpty();
    }
}
