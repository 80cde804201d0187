package com.xiaomi.market.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.market.cache.ServerUrls;
import com.xiaomi.market.device.ApiUrls;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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

@RunWith(RobolectricTestRunner.class)
public class MarketMyAppsTest {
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
    public void managementTab() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.xiaomi.market.cache.MarketUtils.DEBUG = true;
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.versionCode = 1;
        notes.versionName = "1.0";
        notes.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature("30820102")};
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.sourceDir = data.getRoot() + "/notes.apk";
        notes.applicationInfo.nonLocalizedLabel = "Quick Notes";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(notes);
        for (PackageInfo pi : RuntimeEnvironment.getApplication().getPackageManager().getInstalledPackages(64)) System.out.println("DBGPKG " + pi.packageName + " " + (pi.signatures == null));
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MarketMainTabActivity.class).putExtra("extra_tab", 3);
        MarketMainTabActivity main = Robolectric.buildActivity(MarketMainTabActivity.class, tab).setup().get();
        waitForText(main, "Quick Notes");
        System.out.println("DBGTEXTS " + texts(main.getWindow().getDecorView()));
        main.findViewById(R.id.my_app_container).performClick();
        Intent sent = Shadows.shadowOf(main).getNextStartedActivity();
        System.out.println("DBGSENT " + sent);
        Activity my = Robolectric.buildActivity(MyAppsActivity.class, sent).setup().get();
        waitForText(my, "Quick Notes");
        System.out.println("DBGTEXTS2 " + texts(my.getWindow().getDecorView()));
    }

    private static boolean waitForText(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            if (texts(root).contains(text)) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
