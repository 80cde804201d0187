package com.xiaomi.market.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.market.cache.SearchHistoryUri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The market's settings, opened from its screens' menu or the launcher's settings: clearing the search record and the cache. */
@RunWith(RobolectricTestRunner.class)
public class MarketPreferenceActivityTest {
    private static int historyCount(ContentResolver resolver) {
        try (Cursor c = resolver.query(SearchHistoryUri.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    private static List<String> shownTexts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && view.getHeight() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void theSearchRecordIsClearedOnlyAfterOk() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // the record may already hold an earlier search of this process
        int before = historyCount(resolver);
        ContentValues values = new ContentValues();
        values.put("query", "chess");
        values.put("date", "01");
        resolver.update(SearchHistoryUri.CONTENT_URI, values, null, null);
        assertEquals(before + 1, historyCount(resolver));

        // the intent of BaseActionBarActivity's preferences menu item
        MarketPreferenceActivity prefs = Robolectric.buildActivity(MarketPreferenceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MarketPreferenceActivity.class)).setup().get();
        Preference clear = prefs.findPreference("market_pref_key_clear_search_record");
        // the row shows its title
        View root = prefs.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        assertTrue(shownTexts(root).contains(clear.getTitle().toString()));

        assertTrue(prefs.onPreferenceClick(clear));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, historyCount(resolver));

        assertTrue(prefs.onPreferenceClick(clear));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 50 && historyCount(resolver) > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, historyCount(resolver));
        // The clearing task tells its result from its own thread, a moment after the rows go.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(prefs.getString(R.string.market_result_of_clear_history), ShadowToast.getTextOfLatestToast());
    }
    /** Clear cache in the market's settings, opened from the launcher's before any market screen: the files go, and it says so. */
    @Test
    public void clearCacheFromTheLaunchersSettingsEmptiesTheCacheAndSaysSo() throws Exception {
        com.android.launcher2.LauncherPreferenceActivity launcherPrefs = Robolectric.buildActivity(
                com.android.launcher2.LauncherPreferenceActivity.class).setup().get();
        Preference market = launcherPrefs.findPreference("pref_market_setting_key");
        market.getOnPreferenceClickListener().onPreferenceClick(market);
        MarketPreferenceActivity prefs = Robolectric.buildActivity(MarketPreferenceActivity.class,
                Shadows.shadowOf(launcherPrefs).getNextStartedActivity()).setup().get();
        java.io.File cached = new java.io.File(prefs.getCacheDir(), "icon.png");
        assertTrue(cached.createNewFile());

        assertTrue(prefs.onPreferenceClick(prefs.findPreference("market_pref_key_clear_cache")));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(prefs.getString(R.string.market_clear_cache_succeed), ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }
    /** Downloads wait for Wi-Fi until the user unticks it (MarketUtils.isDownloadWifiOnly): the settings show it ticked. */
    @Test
    public void theWifiOnlySettingShowsWhatTheDownloadsFollow() {
        MarketPreferenceActivity prefs = Robolectric.buildActivity(MarketPreferenceActivity.class).setup().get();
        assertTrue(((android.preference.CheckBoxPreference) prefs.findPreference("market_pref_key_download_onlyby_wifi")).isChecked());
    }

    /** The market's settings, and About and Privacy tapped in them, name themselves in their bars, not the app. */
    @Test
    public void theSettingsAndTheirAboutAndPrivacyScreensReadTheirNamesInTheBar() {
        MarketPreferenceActivity prefs = Robolectric.buildActivity(MarketPreferenceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MarketPreferenceActivity.class)).setup().get();
        assertTrue(shownTexts(prefs.getWindow().getDecorView()).contains("Settings"));
        prefs.onPreferenceClick(prefs.findPreference("market_pref_key_about"));
        AboutPreferenceActivity about = Robolectric.buildActivity(AboutPreferenceActivity.class,
                Shadows.shadowOf(prefs).getNextStartedActivity()).setup().get();
        assertTrue(shownTexts(about.getWindow().getDecorView()).contains("About"));
        prefs.onPreferenceClick(prefs.findPreference("market_pref_key_privacy"));
        PrivacyPreferenceActivity privacy = Robolectric.buildActivity(PrivacyPreferenceActivity.class,
                Shadows.shadowOf(prefs).getNextStartedActivity()).setup().get();
        assertTrue(shownTexts(privacy.getWindow().getDecorView()).contains("Privacy"));
    }

    /** About, tapped in the settings: its two links read and lead to web addresses, not key names. */
    @Test
    public void aboutLinksAreWebAddresses() {
        MarketPreferenceActivity prefs = Robolectric.buildActivity(MarketPreferenceActivity.class).setup().get();
        prefs.onPreferenceClick(prefs.findPreference("market_pref_key_about"));
        AboutPreferenceActivity about = Robolectric.buildActivity(AboutPreferenceActivity.class,
                Shadows.shadowOf(prefs).getNextStartedActivity()).setup().get();
        for (String key : new String[] {"market_pref_key_download_from_website", "market_pref_key_developer_service"}) {
            android.text.Spanned summary = (android.text.Spanned) about.findPreference(key).getSummary();
            android.text.style.URLSpan link = summary.getSpans(0, summary.length(), android.text.style.URLSpan.class)[0];
            assertTrue(link.getURL(), link.getURL().startsWith("http://"));
        }
    }

    /** Privacy, tapped in the settings: the link in its summary opens the documents' privacy policy page. */
    @Test
    public void thePrivacyPolicyLinkShowsTheDocumentsPage() throws Exception {
        stubserver.StubServer server = stubserver.StubServer.start(0, java.nio.file.Files.createTempDirectory("docs").toFile());
        try {
            java.nio.file.Files.writeString(new java.io.File(server.folder("docs"), "privacy.html").toPath(), "<p>Privacy policy</p>");
            MarketPreferenceActivity prefs = Robolectric.buildActivity(MarketPreferenceActivity.class).setup().get();
            prefs.onPreferenceClick(prefs.findPreference("market_pref_key_privacy"));
            PrivacyPreferenceActivity privacy = Robolectric.buildActivity(PrivacyPreferenceActivity.class,
                    Shadows.shadowOf(prefs).getNextStartedActivity()).setup().get();
            android.text.Spanned summary = (android.text.Spanned) privacy.findPreference("market_pref_key_exit_privacy").getSummary();
            summary.getSpans(0, summary.length(), android.text.style.ClickableSpan.class)[0].onClick(privacy.getListView());
            PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class,
                    Shadows.shadowOf(privacy).getNextStartedActivity()).setup().get();
            String url = Shadows.shadowOf(page.mWebView).getLastLoadedUrl();
            assertEquals("<p>Privacy policy</p>", new String(new java.net.URL(url).openStream().readAllBytes(),
                    java.nio.charset.StandardCharsets.UTF_8));
        } finally {
            server.stop();
        }
    }
}
