package com.xiaomi.market.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.market.cache.SearchHistoryUri;
import com.xiaomi.market.cache.ServerUrls;
import com.xiaomi.market.data.MarketDataParser;
import com.xiaomi.market.device.ApiUrls;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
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

/** The market's screens against the stubs' store, serving two apps that the test writes. */
@RunWith(RobolectricTestRunner.class)
public class MarketStoreTest {
    @ClassRule
    public static TemporaryFolder data = new TemporaryFolder();
    private static StubServer server;

    @BeforeClass
    public static void startStore() throws Exception {
        File apps = new File(data.getRoot(), "market/apps");
        apps.mkdirs();
        write(new File(data.getRoot(), "market/categories.properties"), "1=Tools\n2=Travel\n");
        write(new File(apps, "1001.properties"), "packageName=com.example.notes\ndisplayName=Quick Notes\n"
                + "versionCode=3\nversionName=1.2\npublisherName=Acme Soft\ncategoryId=1\nintroduction=Notes on the go\n"
                + "updateTime=1700000000000\n");
        write(new File(apps, "1001.apk"), "notes apk");
        write(new File(apps, "1001.comments"), "u1\tAnn\t5\t1700000000000\tGreat\nu2\tBob\t2\t1700000001000\tCrashes\n");
        write(new File(apps, "1002.properties"), "packageName=com.example.maps\ndisplayName=City Maps\n"
                + "versionCode=7\nversionName=2.0\npublisherName=Road Works\ncategoryId=2\nupdateTime=1600000000000\n");
        server = StubServer.start(0, data.getRoot());
    }

    @AfterClass
    public static void stopStore() {
        server.stop();
    }

    /** The market reads its server setting once a process (as its staging-mode setting does). */
    @Before
    public void pointTheMarketAtTheStore() {
        ServerUrls.configureServers(RuntimeEnvironment.getApplication());
        ApiUrls.configure(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theFeaturedTabListsTheStoresAppsWithTheirPublishers() throws Exception {
        MarketMainTabActivity main = Robolectric.buildActivity(MarketMainTabActivity.class).setup().get();
        assertTrue(waitForText(main, "Quick Notes"));
        assertTrue(texts(main.getWindow().getDecorView()).contains("Acme Soft"));
    }

    @Test
    public void theRankTabRanksByRatingAndTheCategoryTabListsTheCategories() throws Exception {
        Intent rank = new Intent(RuntimeEnvironment.getApplication(), MarketMainTabActivity.class).putExtra("extra_tab", 1);
        MarketMainTabActivity ranks = Robolectric.buildActivity(MarketMainTabActivity.class, rank).setup().get();
        assertTrue(waitForText(ranks, ranks.getString(R.string.market_rank_app_name, 1, "Quick Notes")));
        assertTrue(texts(ranks.getWindow().getDecorView()).contains(
                ranks.getString(R.string.market_rank_app_name, 2, "City Maps")));

        Intent category = new Intent(RuntimeEnvironment.getApplication(), MarketMainTabActivity.class).putExtra("extra_tab", 2);
        assertTrue(waitForText(Robolectric.buildActivity(MarketMainTabActivity.class, category).setup().get(), "Travel"));
    }

    @Test
    public void aLinkOpensTheDetailAndItsRatingButtonTheComments() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.notes"));
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, link).setup().get();
        assertTrue(waitForText(detail, "Acme Soft"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("Quick Notes"));

        detail.findViewById(R.id.rating_button).performClick();
        Intent sent = Shadows.shadowOf(detail).getNextStartedActivity();
        AppCommentsActivity comments = Robolectric.buildActivity(AppCommentsActivity.class, sent).setup().get();
        assertTrue(waitForText(comments, "Crashes"));
        assertEquals("3.5", ((TextView) comments.findViewById(R.id.average_score)).getText().toString());
    }

    @Test
    public void aSearchHandedOnFromAnotherScreenFindsTheApp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("searchString", "maps");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertTrue(waitForText(search, "City Maps"));
        assertTrue(!texts(search.getWindow().getDecorView()).contains("Quick Notes"));
        // the search is kept in the search record, from the market's own thread
        List<String> record = null;
        for (int i = 0; i < 50 && (record == null || record.isEmpty()); i++) {
            Thread.sleep(50);
            record = MarketDataParser.parseHistory(search.getContentResolver().query(SearchHistoryUri.CONTENT_URI,
                    null, null, null, null));
        }
        assertEquals(Arrays.asList("maps"), record);
    }

    @Test
    public void theDetailsDownloadButtonHandsTheDownloadedApkToTheInstaller() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.notes"));
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, link).setup().get();
        assertTrue(waitForText(detail, detail.getString(R.string.market_download)));
        detail.findViewById(R.id.middle_button).performClick();
        Intent install = null;
        for (int i = 0; i < 100 && install == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("notes apk", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()),
                StandardCharsets.UTF_8));
    }

    @Test
    public void theUpdatesTabListsTheInstalledAppTheStoreUpdatesAndMyAppsListsWhatIsInstalled() throws Exception {
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.versionCode = 1;
        notes.versionName = "1.0";
        notes.signatures = new Signature[] {new Signature("0102")};
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.nonLocalizedLabel = "Quick Notes";
        notes.applicationInfo.sourceDir = "/data/app/com.example.notes.apk";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(notes);

        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MarketMainTabActivity.class).putExtra("extra_tab", 3);
        MarketMainTabActivity main = Robolectric.buildActivity(MarketMainTabActivity.class, tab).setup().get();
        assertTrue(waitForText(main, "Quick Notes"));
        assertTrue(texts(main.getWindow().getDecorView()).contains(main.getString(R.string.market_update)));

        main.findViewById(R.id.my_app_container).performClick();
        Activity myApps = Robolectric.buildActivity(MyAppsActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(waitForText(myApps, "Quick Notes"));
        assertTrue(texts(myApps.getWindow().getDecorView()).contains("Acme Soft"));
    }

    private static boolean waitForText(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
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

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
