package com.android.contacts.preference;

import android.content.Context;
import android.content.res.Resources;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import com.miui.selterix.R;

import java.util.List;

/**
 * The contacts settings. Opened without a fragment it shows the settings list
 * (SettingPreferencesFragment); the settings pages open it again with the fragment of a page
 * (":android:show_fragment"), which must be one of this package.
 */
public class ContactsPreferenceActivity extends PreferenceActivity {
    private static final String SETTINGS_FRAGMENT = "com.android.contacts.preference.SettingPreferencesFragment";

    /** The display options (sort order and name order) are left out where neither can be changed. */
    public static boolean shouldHideDisplayOptions(Context context) {
        Resources resources = context.getResources();
        return !resources.getBoolean(R.bool.config_sort_order_user_changeable)
                && !resources.getBoolean(R.bool.config_display_order_user_changeable);
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        Header settings = new Header();
        settings.fragment = SETTINGS_FRAGMENT;
        settings.titleRes = R.string.activity_title_settings;
        target.add(settings);
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        return fragmentName != null && fragmentName.startsWith(getClass().getPackage().getName() + ".");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
