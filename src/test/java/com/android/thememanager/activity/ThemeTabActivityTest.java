package com.android.thememanager.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.miui.home.main.ThemeManagerMainActivity;
import com.miui.selterix.R;

import miui.mihome.resourcebrowser.ResourceBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Pending until the Application loads under Robolectric: the lead brings it into src/test/java. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTabActivityTest {
    @Test
    public void launcherOpensTheWallpaperBrowser() {
        // As Launcher.startWallpaper sends it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeTabActivity.class);
        intent.putExtra("REQUEST_RESOURCE_TYPE", 2L);

        ActivityController<ThemeTabActivity> controller = Robolectric.buildActivity(ThemeTabActivity.class, intent).setup();

        assertFalse(controller.get().isFinishing());
        assertNotNull(ResourceBrowser.getInstance().getCurrentController());
    }

    @Test
    public void theMainScreensListsStandBelowItsBarAndTabs() {
        ThemeManagerMainActivity themes = Robolectric.buildActivity(ThemeManagerMainActivity.class).setup().visible().get();
        View root = themes.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);

        View bar = themes.findViewById(R.id.android_action_bar_container);
        View content = themes.findViewById(android.R.id.content);
        int[] barAt = new int[2];
        int[] contentAt = new int[2];
        bar.getLocationInWindow(barAt);
        content.getLocationInWindow(contentAt);
        assertTrue(contentAt[1] + content.getPaddingTop() >= barAt[1] + bar.getHeight());
    }
}
