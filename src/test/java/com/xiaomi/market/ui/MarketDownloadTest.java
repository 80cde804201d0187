package com.xiaomi.market.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.miui.selterix.R;
import com.xiaomi.market.cache.ServerUrls;
import com.xiaomi.market.device.ApiUrls;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.StubServer;

/** An app downloads from the stubs' store, is checked against the store's hash and handed to the host's installer. */
@RunWith(RobolectricTestRunner.class)
public class MarketDownloadTest {
    @ClassRule
    public static TemporaryFolder data = new TemporaryFolder();
    private static StubServer server;

    @BeforeClass
    public static void startStore() throws Exception {
        File apps = new File(data.getRoot(), "market/apps");
        apps.mkdirs();
        Files.write(new File(apps, "1001.properties").toPath(), ("packageName=com.example.notes\ndisplayName=Quick Notes\n"
                + "versionCode=3\nversionName=1.2\npublisherName=Acme Soft\n").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(apps, "1001.apk").toPath(), "notes apk".getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(0, data.getRoot());
    }

    @AfterClass
    public static void stopStore() {
        server.stop();
    }

    @Before
    public void pointTheMarketAtTheStore() {
        ServerUrls.configureServers(RuntimeEnvironment.getApplication());
        ApiUrls.configure(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theDetailsDownloadButtonHandsTheDownloadedApkToTheInstaller() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.notes"));
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, link).setup().get();
        for (int i = 0; i < 50 && !detail.findViewById(R.id.middle_button).isEnabled(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        detail.findViewById(R.id.middle_button).performClick();
        Intent install = null;
        for (int i = 0; i < 100 && install == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("notes apk", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()),
                StandardCharsets.UTF_8));
    }
}
