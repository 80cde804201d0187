package com.android.thememanager.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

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
}
