/*
 * Privacy settings screen built from a preference XML, with a borderless, padded list and an up
 * button that closes it. Portrait orientation is forced except in debug builds. The exit-privacy
 * checkbox gets a two-part summary whose second part is made clickable by a PrivacyLinkSpan.
 */
package com.xiaomi.market.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.MenuItem;

import com.miui.selterix.R;
import com.xiaomi.market.cache.MarketUtils;

public class PrivacyPreferenceActivity extends PreferenceActivity {

    private CheckBoxPreference exitPrivacyPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getListView().setSelector(android.R.color.transparent);
        getListView().setDivider(null);
        int paddingH = getResources().getDimensionPixelSize(R.dimen.market_main_padding);
        getListView().setPadding(0, paddingH, 0, paddingH);
        addPreferencesFromResource(R.xml.market_privacy_perference);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        if (!MarketUtils.DEBUG) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setupPrivacySummary();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        // The up button only finishes; every other item goes to the base handler, and its result
        // is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    private void setupPrivacySummary() {
        exitPrivacyPreference = (CheckBoxPreference) findPreference("market_pref_key_exit_privacy");
        String strA = getString(R.string.market_pref_summary_privacy0);
        String strB = getString(R.string.market_pref_summary_privacy1);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(strA + strB);
        // The span covers only the second string: with strA at 10 chars and strB at 6 it spans 10
        // to 16, and the exclusive ends keep text inserted at either edge out of the link.
        builder.setSpan(new PrivacyLinkSpan(this), strA.length(), strA.length() + strB.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        exitPrivacyPreference.setSummary(builder);
    }
}
