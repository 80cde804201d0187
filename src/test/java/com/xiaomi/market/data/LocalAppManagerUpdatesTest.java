package com.xiaomi.market.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.xiaomi.market.model.ApkFile;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.LocalPackageInfo;
import com.xiaomi.market.model.PendingDownload;

import java.util.ArrayList;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My apps and updates: which installed apps the server offers an update for, and skipping one. */
@RunWith(RobolectricTestRunner.class)
public class LocalAppManagerUpdatesTest {
    private static LocalPackageInfo installed(LocalAppManager m, String pkg, int version, boolean system, String signature) {
        LocalPackageInfo p = LocalPackageInfo.forPackage(pkg);
        p.versionCode = version;
        p.mSystemApp = system;
        p.mInstallLocation = signature;
        m.mInstalledApps.put(pkg, p);
        return p;
    }

    private static AppInfo server(String appId, String pkg, int version, String signature) {
        AppInfo a = AppInfo.createWithAppId(appId);
        a.packageName = pkg;
        a.versionCode = version;
        a.hash = signature;
        return AppInfo.merge(a);
    }

    private static String updatable(LocalAppManager m) {
        return new TreeSet<String>(m.mUpdatableApps.keySet()).toString();
    }

    @Test
    public void olderInstalledAppsAreOfferedUnlessSkippedOrSignedByAnother() {
        Context app = RuntimeEnvironment.getApplication();
        // as ToastUtils.init sets the market up: the install manager first, then the app cache
        DownloadInstallManager.init(app);
        AppInfo.init(app);
        ApkFile.init(app);
        PendingDownload.init(app);
        LocalAppManager m = LocalAppManager.getInstance(app);
        installed(m, "com.example.a", 10, false, "S");
        installed(m, "com.example.b", 5, true, "S");
        installed(m, "com.example.c", 3, false, "S");
        ArrayList<AppInfo> offers = new ArrayList<AppInfo>();
        offers.add(server("1", "com.example.a", 12, "S"));
        offers.add(server("2", "com.example.b", 6, "OTHER"));   // a system app signed by someone else
        offers.add(server("3", "com.example.c", 3, "S"));       // already the newest
        offers.add(server("4", "com.example.d", 9, "S"));       // not installed
        m.mServerAppInfos.addAll(offers);
        m.updateAppIds(offers);

        m.updateUpdatableApps(false);
        assertEquals("[com.example.a]", updatable(m));
        // the rows of the list find the server's entry of an installed app
        assertSame(offers.get(0), m.getAppInfo("com.example.a"));

        m.ignoreUpdate("com.example.a", 12);
        assertEquals("[]", updatable(m));
        m.updateUpdatableApps(false);
        assertEquals("[]", updatable(m));

        // a newer version than the skipped one is offered again
        m.mServerAppInfos.set(0, server("1", "com.example.a", 13, "S"));
        m.updateUpdatableApps(false);
        assertEquals("[com.example.a]", updatable(m));
    }
}
