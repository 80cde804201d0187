/*
 * Builds the "about" preference screen from an XML resource, restyles its list, and keeps the
 * screen in portrait unless MarketUtils.DEBUG is set. setupPreferences then fills the version row
 * from DeviceInfo and gives two rows a two-line summary whose second line is a link.
 * addPreferencesFromResource must run before setupPreferences, because findPreference only finds
 * keys that are already loaded.
 */
package com.xiaomi.market.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.MenuItem;
import com.miui.selterix.R;
import com.xiaomi.market.cache.DeviceInfo;
import com.xiaomi.market.cache.MarketUtils;

public class AboutPreferenceActivity extends PreferenceActivity {
    private Preference versionPref, downloadWebsitePref, developerServicePref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A transparent selector and no divider make the rows look like plain text blocks rather
        // than tappable list items.
        getListView().setSelector(android.R.color.transparent);
        getListView().setDivider(null);
        int padding = getResources().getDimensionPixelSize(R.dimen.market_main_padding);
        getListView().setPadding(0, padding, 0, padding);
        addPreferencesFromResource(R.xml.market_about_preferences);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        if (!MarketUtils.DEBUG) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setupPreferences();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The action bar's up arrow reports android.R.id.home, and this screen simply closes.
        case android.R.id.home:
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupPreferences() {
        versionPref = findPreference("market_pref_key_version");
        downloadWebsitePref = findPreference("market_pref_key_download_from_website");
        developerServicePref = findPreference("market_pref_key_developer_service");

        String version = DeviceInfo.versionName;
        // When the version name is empty the row is removed, so no blank summary is shown.
        if (!TextUtils.isEmpty(version)) {
            versionPref.setSummary(version);
        } else {
            getPreferenceScreen().removePreference(versionPref);
        }
        String summary0 = getString(R.string.market_pref_summary_download_website0);
        String summary1 = getString(R.string.market_pref_summary_download_website1);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(summary0 + "\n" + summary1);
        // The span runs from the end of summary0 to the end of the text, so it covers the newline
        // and all of summary1, and summary1 is also the URL. For example, "Visit" plus "x" gives
        // "Visit\nx" (7 chars) with the span at 5..7. EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either edge out of the link.
        ssb.setSpan(new URLSpan(summary1), summary0.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        downloadWebsitePref.setSummary(ssb);

        summary0 = getString(R.string.market_pref_summary_developer_service0);
        summary1 = getString(R.string.market_pref_summary_developer_service1);
        ssb = new SpannableStringBuilder();
        ssb.append(summary0 + "\n" + summary1);
        ssb.setSpan(new URLSpan(summary1), summary0.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        developerServicePref.setSummary(ssb);
    }
}
