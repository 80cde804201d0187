package com.miui.yellowpage.providers.yellowpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;

import com.android.contacts.yellowpage.NavigationUtil;
import com.miui.yellowpage.YellowPageData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import miui.provider.yellowpage.AntispamCategory;
import miui.provider.yellowpage.AntispamNumber;
import miui.provider.yellowpage.YellowPageDataStatus;
import miui.provider.yellowpage.YellowPageQuery;
import miui.provider.yellowpage.model.YellowPageItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The update service: the yellow-page home's "update backend data" broadcast reaches it through
 * its receiver, and its cached-data update marks the last day's one-ring callers (missed calls
 * from numbers that are no contact) in the antispam table; the cloud's data-update notice of a
 * newer antispam category list fetches it once; the cached-data update sends the user's marks up
 * once; the cloud's data update finds the data the yellow
 * pages take through their receiver's registration, asks the stubs' server for their versions, and
 * its built-in pages' notice stores that server's new pages, which the dialer's lookup then names;
 * the host's boot broadcast (the start command's) runs that update, as a device's boot does.
 */
@RunWith(RobolectricTestRunner.class)
public class YellowPageUpdateServiceTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /** The phone's call log: a stranger's missed call, a contact's missed call, an old stranger's one. */
    public static class CallLogProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            long now = System.currentTimeMillis();
            Object[][] calls = {{1L, now - 3600000L, 0L, "13800138000", 3, null},
                    {2L, now - 7200000L, 0L, "13900139000", 3, "Ann"},
                    {3L, now - 3 * 86400000L, 0L, "13700137000", 3, null}};
            MatrixCursor cursor = new MatrixCursor(projection);
            long since = selection != null && selection.startsWith("date > ?") ? Long.parseLong(args[0]) : 0;
            for (Object[] call : calls) {
                boolean missed = selection == null || !selection.contains("type = ?") || (Integer) call[4] == 3;
                boolean stranger = selection == null || !selection.contains("name IS NULL") || call[5] == null;
                if ((Long) call[1] > since && missed && stranger) {
                    cursor.addRow(call);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void noServer() {
        // Nothing listens there: the service's server steps fail at once.
        System.setProperty("yellowpage.server.host", "127.0.0.1:9");
    }

    @AfterClass
    public static void clear() {
        System.clearProperty("yellowpage.server.host");
    }

    @Test
    public void theHomesUpdateBroadcastStartsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        NavigationUtil.notifyUpdateBackendData(app);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(YellowPageUpdateService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.miui.yellowpage.UPDATE_CACHED", started.getAction());
    }

    @Test
    public void cachedDataUpdateMarksTheDaysOneRingCallers() throws Exception {
        Locale.setDefault(Locale.US);
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        YellowPageUpdateService service = Robolectric.buildService(YellowPageUpdateService.class).create().get();
        service.onHandleIntent(new Intent("com.miui.yellowpage.UPDATE_CACHED"));

        Application app = RuntimeEnvironment.getApplication();
        String marked = null;
        int count = 0;
        for (int i = 0; i < 250 && marked == null; i++) {
            Thread.sleep(20);
            Cursor cursor = app.getContentResolver().query(AntispamNumber.CONTENT_URI, new String[] {"number", "cid"},
                    "type = 4", null, null);
            count = cursor.getCount();
            if (cursor.moveToFirst()) {
                marked = cursor.getString(0);
                assertEquals(7, cursor.getInt(1));
            }
            cursor.close();
        }
        assertEquals("13800138000", marked);
        assertEquals(1, count);
    }

    @Test
    public void aNewerCategoryNoticeFetchesTheListOnceAndKeepsTheUsersOwn() throws Exception {
        Locale.setDefault(Locale.US);
        StubServer server = YellowPageData.serve(data.getRoot(), "antispam_categories.tsv", "1\t0\ten_US:Fraud\n");
        File categories = new File(data.getRoot(), "yellowpage/antispam_categories.tsv");
        try {
            Application app = RuntimeEnvironment.getApplication();
            ContentValues own = new ContentValues();
            own.put("cid", 10000);
            own.put("names", "My landlord");
            app.getContentResolver().insert(AntispamCategory.CONTENT_URI, own);
            // The notice as the cloud's DataUpdateService broadcasts it to the app.
            Intent notice = new Intent("com.xiaomi.dataUpdate.RECEIVE");
            notice.putExtra("service_name", "com.miui.antispam.category");
            notice.putExtra("water_mark", 3L);
            YellowPageUpdateService service = Robolectric.buildService(YellowPageUpdateService.class).create().get();
            service.onHandleIntent(notice);

            String names = null;
            for (int i = 0; i < 500 && names == null; i++) {
                Thread.sleep(20);
                Cursor cursor = app.getContentResolver().query(AntispamCategory.CONTENT_URI, new String[] {"names"},
                        "cid = 1", null, null);
                names = cursor.moveToFirst() ? cursor.getString(0) : null;
                cursor.close();
            }
            assertEquals("en_US:Fraud", names);
            Cursor mine = app.getContentResolver().query(AntispamCategory.CONTENT_URI, null, "cid = 10000", null, null);
            assertEquals(1, mine.getCount());
            mine.close();

            // Once the version is kept, the same watermark again is no news: the list is not asked twice.
            int kept = 0;
            for (int i = 0; i < 250 && kept == 0; i++) {
                Cursor version = app.getContentResolver().query(YellowPageDataStatus.DATA_STATUS_URI, null,
                        "data = 'antispam_category:3'", null, null);
                kept = version.getCount();
                version.close();
                Thread.sleep(20);
            }
            assertEquals(1, kept);
            Files.write(categories.toPath(), "1\t0\ten_US:Fraud\n2\t0\ten_US:Advertising\n"
                    .getBytes(StandardCharsets.UTF_8));
            service.onHandleIntent(notice);
            Thread.sleep(200);
            Cursor again = app.getContentResolver().query(AntispamCategory.CONTENT_URI, null, "cid = 2", null, null);
            assertEquals(0, again.getCount());
            again.close();
        } finally {
            System.setProperty("yellowpage.server.host", "127.0.0.1:9");
            server.stop();
        }
    }

    @Test
    public void theDataUpdateStoresTheServersNewPagesForTheDialersLookup() throws Exception {
        Locale.setDefault(Locale.US);
        StubServer server = YellowPageData.serve(data.getRoot(), "pages.tsv", "5\t1\tOld Taxi\t96100\t\n"
                + "6\t2\tCity Bank\t4008205551\t\n5\t3\t\t\t\n");
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).clearStartedServices();
            // The cloud's data update, as its receiver starts it once a day: it asks the server for
            // the versions of the data that the app takes, and its notices start the app's service.
            Robolectric.buildService(com.miui.cloudservice.dataUpdate.DataUpdateService.class, new Intent())
                    .create().startCommand(0, 1);
            Intent started = null;
            for (int i = 0; i < 250 && started == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                for (Intent next = shadowOf(app).getNextStartedService(); next != null;
                        next = shadowOf(app).getNextStartedService()) {
                    if ("com.miui.provider.yellowpage.buildin_sync_v2".equals(next.getStringExtra("service_name"))) {
                        started = next;
                    }
                }
            }
            assertNotNull(started);
            assertEquals(YellowPageUpdateService.class.getName(), started.getComponent().getClassName());
            assertEquals(3L, started.getLongExtra("water_mark", 0));
            Robolectric.buildService(YellowPageUpdateService.class).create().get().onHandleIntent(started);

            YellowPageItem bank = null;
            YellowPageItem taxi = null;
            for (int i = 0; i < 250 && (bank == null || taxi != null); i++) {
                Thread.sleep(20);
                bank = YellowPageQuery.queryByNumber(app, "4008205551", false);
                taxi = YellowPageQuery.queryByNumber(app, "96100", false);
            }
            assertNotNull(bank);
            assertEquals("City Bank", bank.getTitle());
            // The page deleted in the same delta is gone.
            assertEquals(null, taxi);
        } finally {
            System.setProperty("yellowpage.server.host", "127.0.0.1:9");
            server.stop();
        }
    }

    @Test
    public void theBootBroadcastRunsTheDataUpdateThatStoresThePagesAndTheCategories() throws Exception {
        Locale.setDefault(Locale.US);
        StubServer server = StubServer.start(0, YellowPageData.shipped(data.getRoot()));
        try {
            Application app = RuntimeEnvironment.getApplication();
            com.miui.selterix.host.Host.boot(app);
            YellowPageItem railway = null;
            for (int i = 0; i < 250 && railway == null; i++) {
                com.miui.selterix.host.Host.startServices(app); // as the start command runs them
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                railway = YellowPageQuery.queryByNumber(app, "12306", false);
            }
            assertNotNull(railway);
            assertEquals("North Railway Station", railway.getTitle());
            String names = null;
            for (int i = 0; i < 250 && names == null; i++) {
                Thread.sleep(20);
                Cursor cursor = app.getContentResolver().query(AntispamCategory.CONTENT_URI, new String[] {"names"},
                        "cid = 3", null, null);
                names = cursor.moveToFirst() ? cursor.getString(0) : null;
                cursor.close();
            }
            assertTrue(names, names.contains("en_US:Harassment"));
        } finally {
            System.setProperty("yellowpage.server.host", "127.0.0.1:9");
            server.stop();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theCloudsDataUpdateFindsTheYellowPagesData() throws Exception {
        Class<?> cloud = com.miui.cloudservice.dataUpdate.DataUpdateService.class;
        java.lang.reflect.Field map = cloud.getDeclaredField("sServiceToPackage");
        map.setAccessible(true);
        map.set(null, null);
        java.lang.reflect.Method load = cloud.getDeclaredMethod("loadServiceMap", android.content.Context.class);
        load.setAccessible(true);
        load.invoke(null, RuntimeEnvironment.getApplication());

        java.util.Map<String, String> services = (java.util.Map<String, String>) map.get(null);
        map.set(null, null);
        String app = RuntimeEnvironment.getApplication().getPackageName();
        assertEquals(app, services.get("com.miui.antispam.category"));
        assertEquals(app, services.get("com.miui.provider.yellowpage.buildin_sync_v2"));
        assertEquals(5, services.size());
    }

    @Test
    public void cachedDataUpdateSendsTheUsersMarksOnceAndItsOwnLabelsAsNoCategory() throws Exception {
        Locale.setDefault(Locale.US);
        StubServer server = StubServer.start(0, data.getRoot());
        try {
            Application app = RuntimeEnvironment.getApplication();
            YellowPageQuery.markNumber(app, "13800138000", YellowPageQuery.getTypeByName(app, "My landlord"), false);
            YellowPageUpdateService service = Robolectric.buildService(YellowPageUpdateService.class).create().get();
            service.onHandleIntent(new Intent("com.miui.yellowpage.UPDATE_CACHED"));

            int uploaded = 0;
            for (int i = 0; i < 500 && uploaded == 0; i++) {
                Thread.sleep(20);
                Cursor cursor = app.getContentResolver().query(AntispamNumber.CONTENT_URI, null,
                        "type = 3 AND upload = 1", null, null);
                uploaded = cursor.getCount();
                cursor.close();
            }
            // Flagged as sent, the mark is not picked again by the next update.
            assertEquals(1, uploaded);
            java.util.List<String> sent = Files.readAllLines(new File(data.getRoot(), "yellowpage/marked.txt").toPath());
            assertEquals(1, sent.size());
            assertTrue(sent.get(0).contains("\"catId\":0"));
            assertTrue(sent.get(0).contains("My landlord"));
        } finally {
            System.setProperty("yellowpage.server.host", "127.0.0.1:9");
            server.stop();
        }
    }
}
