package com.android.thememanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.android.thememanager.util.ThemeTrialManager;
import com.android.thememanager.util.ThemeUtils;

import java.io.File;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.local.LegacyDataParser;
import miui.mihome.resourcebrowser.model.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeDetailActivityTest {
    @Test
    public void theTrialNotificationOpensTheThemeItNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An imported theme: its meta file lies in the meta folder under its local id.
        Resource theme = new Resource();
        theme.setLocalId("trial-theme");
        theme.setTitle("Trial theme");
        File meta = new File(ThemeUtils.RESOURCE_DIR + "trial-theme.mrm");
        meta.getParentFile().mkdirs();
        new LegacyDataParser(new ResourceContext()).storeResource(meta, theme);

        ThemeTrialManager.getInstance().sendOnTrialNotification(app, theme);
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2);
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        ResolveInfo handler = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(ThemeDetailActivity.class.getName(), handler.activityInfo.name);

        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();

        assertFalse(detail.isFinishing());
        assertEquals("trial-theme", detail.currentResource.getLocalId());
        // A local URI always opens as a whole theme.
        assertEquals("theme", detail.mResourceCode);
    }
}
