package com.miui.mihome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.android.launcher2.LauncherAboutActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The About screen's Features entry opens the features page that the app ships. */
@RunWith(RobolectricTestRunner.class)
public class MiHomeFeaturesActivityTest {
    @Test
    public void theFeaturesEntryShowsTheShippedPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LauncherAboutActivity about = Robolectric.buildActivity(LauncherAboutActivity.class).setup().get();
        about.onPreferenceClick(about.findPreference(LauncherAboutActivity.KEY_FEATURES));
        Intent opened = shadowOf(app).getNextStartedActivity();
        MiHomeFeaturesActivity features = Robolectric.buildActivity(MiHomeFeaturesActivity.class, opened).setup().get();
        WebView page = features.findViewById(R.id.feature_webview);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("file:///android_asset/about/feature.html", url);
        try (InputStream in = app.getAssets().open(url.substring("file:///android_asset/".length()))) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<h1>Features</h1>"));
        }
    }
}
