package com.xiaomi.market.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.cache.ServerUrls;
import com.xiaomi.market.data.DownloadInstallManager;
import com.xiaomi.market.data.LocalAppManager;
import com.xiaomi.market.device.ApiUrls;
import com.xiaomi.market.model.ApkFile;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.Category;
import com.xiaomi.market.model.PendingDownload;
import com.xiaomi.market.model.RefInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** The market screens open from the intents that the market itself sends. */
@RunWith(RobolectricTestRunner.class)
public class MarketScreensTest {
    /**
     * ToastUtils.init, which every market screen runs first, less the device probe (DeviceInfo
     * asks the GPU for its extensions through EGL, which the JVM lacks).
     */
    @Before
    public void initMarketWithoutTheGpuProbe() {
        Context c = RuntimeEnvironment.getApplication();
        ServerUrls.configureServers(c);
        ApiUrls.configure(c);
        DownloadInstallManager.init(c);
        AppInfo.init(c);
        Category.init(c);
        ApkFile.init(c);
        PendingDownload.init(c);
        LocalAppManager.getInstance(c);
        ReflectionHelpers.setStaticField(ToastUtils.class, "sInitialized", true);
    }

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
    public void mainTabsAndSearchOpen() {
        MarketMainTabActivity main = Robolectric.buildActivity(MarketMainTabActivity.class).setup().get();
        assertFalse(main.isFinishing());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(main, SearchActivity.class)).setup().get();
        assertNotNull(search.findViewById(com.miui.selterix.R.id.search_fragment));
    }

    @Test
    public void updateHistoryAndDownloadsOpen() {
        assertFalse(Robolectric.buildActivity(UpdateHistoryActivity.class).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(DownloadManagerActivity.class).setup().get().isFinishing());
    }
}
