package miui.mihome.resourcebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.android.thememanager.activity.ThemeDetailActivity;
import com.android.thememanager.controller.ThemeController;
import com.android.thememanager.util.ThemeTrialManager;
import com.android.thememanager.util.ThemeUtils;
import com.android.thememanager.util.UIHelper;
import com.android.providers.downloads.miuiframework.MiuiDownloadManager;
import com.miui.home.prefs.DownloadHelper;
import com.miui.home.resourcebrowser.util.DownloadUtils;
import com.miui.selterix.R;

import java.io.File;

import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.local.LegacyDataParser;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** The theme detail opened from outside a list (an online link, a redeem code, the trial's buy action), and its download. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ResourceDetailLinksTest.Downloads.class)
public class ResourceDetailLinksTest {
    /** Robolectric's download manager answers queries with a cursor that cannot count its rows: here every download is pending. */
    @Implements(DownloadManager.class)
    public static class Downloads extends ShadowDownloadManager {
        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            MatrixCursor cursor = new MatrixCursor(new String[] { DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS });
            cursor.addRow(new Object[] { 0L, DownloadManager.STATUS_PENDING });
            return cursor;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ResourceContext themes = UIHelper.buildResourceContext(new ResourceContext(), new Intent(), app);
        ResourceBrowser.getInstance().setCurrentResourceContext(themes);
        ResourceBrowser.getInstance().setCurrentController(new ThemeController(themes));
        // The screens' background work (server lookups) is held, so each test sees how the screen opens.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
    }

    @Test
    public void anOnlineLinkOpensTheOnlineResourceItNames() {
        String id = "0a1b2c3d-4e5f-6071-8293-a4b5c6d7e8f9";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("theme://zhuti.example/detail/" + id))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(ThemeDetailActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class, link).setup().get();

        assertFalse(detail.isFinishing());
        assertEquals(id, detail.currentResource.getOnlineId());
        assertTrue(detail.isOnlineSource);
    }

    @Test
    public void theDownloadOfAnOnlineThemeIsQueued() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // The download managers of an earlier test's app are not this one's.
        ReflectionHelpers.setStaticField(MiuiDownloadManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(DownloadHelper.class, "instance", null);
        String id = "0a1b2c3d-4e5f-6071-8293-a4b5c6d7e8f9";
        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("theme://zhuti.example/detail/" + id))).setup().get();

        // What the operation bar's download button asks of its handler.
        detail.operationHandler.onDownloadEventPerformed();

        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        String url = new ResourcePaths(detail.currentResource, detail.resourceContext).getOnlinePath();
        long downloadId = DownloadUtils.getDownloadId(app, url); // the app's record of it
        // The host's download manager (Host.platform) keeps it in the downloads provider.
        try (Cursor queued = downloads.query(new DownloadManager.Query())) {
            assertEquals(1, queued.getCount());
            assertTrue(queued.moveToFirst());
            assertEquals(downloadId, queued.getLong(queued.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)));
            assertEquals(url, queued.getString(queued.getColumnIndexOrThrow(DownloadManager.COLUMN_URI)));
        }
    }

    @Test
    public void aDetailPageOfTheWebScreenOpensInTheDetail() {
        String id = "0a1b2c3d-4e5f-6071-8293-a4b5c6d7e8f9";
        ResourceWebActivity web = Robolectric.buildActivity(ResourceWebActivity.class,
                new Intent(app, ResourceWebActivity.class).putExtra("REQUEST_URL", "http://zhuti.example/")).setup().get();

        assertTrue(web.handleDetailUrl("http://zhuti.example/detail/" + id));

        Intent link = shadowOf(web).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class, link).setup().get();
        assertFalse(detail.isFinishing());
        assertEquals(id, detail.currentResource.getOnlineId());
    }

    @Test
    public void aRedeemCodeOpensTheDetailThatChecksIt() {
        ResourceExchangeActivity exchange = Robolectric.buildActivity(ResourceExchangeActivity.class,
                new Intent(app, ResourceExchangeActivity.class)).setup().get();
        ((EditText) exchange.findViewById(R.id.text_uid)).setText("ABCDE12345");
        exchange.findViewById(R.id.exchange_online).performClick();
        Intent redeem = shadowOf(exchange).getNextStartedActivity();

        ResourceDetailActivity detail = Robolectric.buildActivity(ResourceDetailActivity.class, redeem).setup().get();

        assertFalse(detail.isFinishing());
        assertEquals("ABCDE12345", detail.exchangeCode);
        // Unknown until the server has checked the code.
        assertNull(detail.currentResource.getOnlineId());
    }

    @Test
    public void theTrialsBuyActionOpensTheDetailToBuyTheTheme() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Resource theme = new Resource();
        theme.setLocalId("paid-theme");
        theme.setTitle("Paid theme");
        theme.setProductId("product-1");
        File meta = new File(ThemeUtils.RESOURCE_DIR + "paid-theme.mrm");
        meta.getParentFile().mkdirs();
        new LegacyDataParser(new ResourceContext()).storeResource(meta, theme);
        ThemeTrialManager.getInstance().sendOnTrialNotification(app, theme);
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2);
        Intent buy = shadowOf(notification.actions[0].actionIntent).getSavedIntent();

        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class, buy).setup().get();

        assertEquals("paid-theme", detail.currentResource.getLocalId());
        // The purchase has begun: its product check shows the loading state.
        assertEquals(0, detail.operationHandler.getLoadingStateInfo().progress);
    }
}
