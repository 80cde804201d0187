package com.xiaomi.market.ui;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.RefInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The market screens open from the intents that the market itself sends. */
@RunWith(RobolectricTestRunner.class)
public class MarketScreensTest {
    @Test
    public void detailPageOpensFromTheListIntent() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfo app = AppInfo.createWithAppId("1001");
        InstallHelper.startDetailActivity(app, new RefInfo("list", 2), host);
        Intent sent = Shadows.shadowOf(host).getNextStartedActivity();
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, sent).setup().get();
        assertFalse(detail.isFinishing());
    }

    @Test
    public void updateHistoryAndDownloadsOpen() {
        assertFalse(Robolectric.buildActivity(UpdateHistoryActivity.class).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(DownloadManagerActivity.class).setup().get().isFinishing());
    }
}
