package com.android.providers.downloads.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.launcher2.Launcher;
import com.android.launcher2.ShortcutInfo;
import com.android.providers.downloads.miuiframework.MiuiDownloadManager;
import com.miui.selterix.AppStart;
import com.miui.selterix.R;
import com.miui.selterix.host.Host;
import com.xiaomi.market.ui.MarketMainTabActivity;
import com.xiaomi.market.ui.MyAppsActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The download list as the launcher's preferences open it, over a download that the app queued
 * through its download manager: it lists under its tab with its size, and its delete removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewDownloadListTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0, tmp.newFolder("data"));
        Files.write(new File(server.folder("update"), "theme.mtz").toPath(), new byte[2048]);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static int status(MiuiDownloadManager manager, long id) {
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id))) {
            return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) : -1;
        }
    }

    @Test
    public void aQueuedDownloadIsListedWithItsSizeAndItsDeleteRemovesIt() throws Exception {
        // The app's start (an earlier test's too) keeps the manager of another run.
        ReflectionHelpers.setStaticField(MiuiDownloadManager.class, "sInstance", null);
        MiuiDownloadManager manager = MiuiDownloadManager.createInstance(RuntimeEnvironment.getApplication());
        long id = manager.enqueue(new DownloadManager.Request(Uri.parse(server.base() + "/update/files/theme.mtz"))
                .setTitle("theme.mtz").setMimeType("application/zip"));
        for (int i = 0; i < 100 && status(manager, id) != DownloadManager.STATUS_SUCCESSFUL; i++) {
            Thread.sleep(50);
        }
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, status(manager, id));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDownloadList.class);
        NewDownloadList list = Robolectric.buildActivity(NewDownloadList.class, intent).setup().get();
        assertEquals(2, list.fragments.size());
        DownloadListFragment running = (DownloadListFragment) list.fragments.get(0);
        assertEquals(0, running.getExpandableListView().getExpandableListAdapter().getGroupCount());

        list.onPageSelected(1);
        shadowOf(Looper.getMainLooper()).idle();
        DownloadListFragment done = (DownloadListFragment) list.fragments.get(1);
        ExpandableListAdapter adapter = done.getExpandableListView().getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        assertEquals(id, adapter.getChildId(0, 0));
        View row = adapter.getChildView(0, 0, true, null, done.getExpandableListView());
        assertTrue(text(row).contains("theme.mtz"));
        assertTrue(text(row), text(row).contains("2"));

        done.enterEditMode();
        assertEquals(View.VISIBLE, list.getEditModeBar().getVisibility());
        done.getSelectedIds().add(id);
        done.deleteSelected();
        assertEquals(-1, status(manager, id));
        assertFalse(done.isInEditMode());
        assertEquals(0, done.getExpandableListView().getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void aLongPressedDownloadIsDeletedByTheEditBarsDelete() throws Exception {
        ReflectionHelpers.setStaticField(MiuiDownloadManager.class, "sInstance", null);
        MiuiDownloadManager manager = MiuiDownloadManager.createInstance(RuntimeEnvironment.getApplication());
        long id = manager.enqueue(new DownloadManager.Request(Uri.parse(server.base() + "/update/files/theme.mtz"))
                .setTitle("pressed.mtz").setMimeType("application/zip"));
        for (int i = 0; i < 100 && status(manager, id) != DownloadManager.STATUS_SUCCESSFUL; i++) {
            Thread.sleep(50);
        }
        NewDownloadList list = Robolectric.buildActivity(NewDownloadList.class,
                new Intent(RuntimeEnvironment.getApplication(), NewDownloadList.class)).setup().visible().get();
        list.onPageSelected(1);
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView rows = ((DownloadListFragment) list.fragments.get(1)).getExpandableListView();
        int position = rows.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        // A long press on its row, as the list hands it on: with the list's own id of that row.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(position), position, rows.getItemIdAtPosition(position));
        assertTrue(list.getEditModeBar().isShown());
        list.findViewById(R.id.delete_download).performClick();
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, status(manager, id)); // the pressed download is gone
    }

    @Test
    public void aDownloadThatFinishesWhileItsTabIsShownAppearsThere() throws Exception {
        ReflectionHelpers.setStaticField(MiuiDownloadManager.class, "sInstance", null);
        MiuiDownloadManager manager = MiuiDownloadManager.createInstance(RuntimeEnvironment.getApplication());
        NewDownloadList list = Robolectric.buildActivity(NewDownloadList.class,
                new Intent(RuntimeEnvironment.getApplication(), NewDownloadList.class)).setup().get();
        list.onPageSelected(1);
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView done = ((DownloadListFragment) list.fragments.get(1)).getExpandableListView();
        assertEquals(0, done.getExpandableListAdapter().getGroupCount());
        long id = manager.enqueue(new DownloadManager.Request(Uri.parse(server.base() + "/update/files/theme.mtz"))
                .setTitle("watched.mtz").setMimeType("application/zip"));
        for (int i = 0; i < 100 && status(manager, id) != DownloadManager.STATUS_SUCCESSFUL; i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, done.getExpandableListAdapter().getGroupCount()); // no tab change or new start
        assertTrue(text(done.getExpandableListAdapter().getChildView(0, 0, true, null, done)).contains("watched.mtz"));
    }

    @Test
    public void theBarUnderTheCurrentTabLeavesItsTitleReadable() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDownloadList.class);
        NewDownloadList list = Robolectric.buildActivity(NewDownloadList.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View tabs = list.findViewById(R.id.pagerindicator);
        TextView title = (TextView) ((android.view.ViewGroup) tabs).getChildAt(0);
        assertEquals("Downloading", title.getText().toString());
        int textBottom = title.getTop() + title.getTotalPaddingTop() + title.getLayout().getLineBottom(0);
        float barTop = tabs.getHeight() - 4 * list.getResources().getDisplayMetrics().density;
        assertTrue("letters end at " + textBottom + ", the bar starts at " + barTop, textBottom <= barTop);
    }

    /** The list, as the launcher's preferences open it, reads its name in its bar. */
    @Test
    public void theListReadsItsNameInItsBar() {
        com.android.launcher2.LauncherPreferenceActivity prefs = Robolectric.buildActivity(com.android.launcher2.LauncherPreferenceActivity.class).setup().get();
        prefs.onPreferenceClick(prefs.findPreference("pref_download_manager_key"));
        NewDownloadList list = Robolectric.buildActivity(NewDownloadList.class, shadowOf(prefs).getNextStartedActivity()).setup().get();
        assertEquals("Downloads", list.getActionBar().getTitle().toString());
    }

    @Test
    public void finishedPackagesTappedInTheListAreInstalledOntoTheDesktopAndAFailedOneStartsNothing() throws Exception {
        for (String id : new String[] {"1001", "1002"}) { // Quick Notes and City Maps, each with a launcher activity
            Files.copy(new File("stubs/server/data/market/apps/" + id + ".apk").toPath(),
                    new File(server.folder("update"), id + ".apk").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        List<ActivityController<? extends Activity>> home = AppStart.show(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME).setClassName("com.miui.selterix", "com.android.launcher2.Launcher"));
        Launcher launcher = (Launcher) home.get(home.size() - 1).get();
        ReflectionHelpers.setStaticField(MiuiDownloadManager.class, "sInstance", null);
        MiuiDownloadManager manager = MiuiDownloadManager.createInstance(RuntimeEnvironment.getApplication());
        long failed = 0;
        for (String name : new String[] {"1001.apk", "1002.apk", "missing.apk"}) {
            failed = manager.enqueue(new DownloadManager.Request(Uri.parse(server.base() + "/update/files/" + name))
                    .setTitle(name).setMimeType("application/vnd.android.package-archive"));
        }
        for (int i = 0; i < 100 && status(manager, failed) != DownloadManager.STATUS_FAILED; i++) {
            Thread.sleep(50);
        }
        NewDownloadList list = Robolectric.buildActivity(NewDownloadList.class,
                new Intent(RuntimeEnvironment.getApplication(), NewDownloadList.class)).setup().get();
        list.onPageSelected(1);
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView rows = ((DownloadListFragment) list.fragments.get(1)).getExpandableListView();
        assertEquals(3, rows.getExpandableListAdapter().getChildrenCount(0));
        for (int child = 0; child < 3; child++) {
            long id = rows.getExpandableListAdapter().getChildId(0, child);
            int position = rows.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child));
            rows.performItemClick(rows.getExpandableListAdapter().getChildView(0, child, false, null, rows), position, id);
            assertEquals(id != failed, shadowOf(list).getNextStartedActivity() != null);
        }
        for (int i = 0; i < 100 && !(text(launcher.getWorkspace()).contains("Quick Notes")
                && text(launcher.getWorkspace()).contains("City Maps")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(text(launcher.getWorkspace()).contains("Quick Notes"));
        assertTrue(text(launcher.getWorkspace()).contains("City Maps"));
        assertTrue(list.getPackageManager().getInstalledPackages(0).stream().map(p -> p.packageName)
                .collect(Collectors.toList()).containsAll(Arrays.asList("com.example.notes", "com.example.maps")));
        home.get(home.size() - 1).pause().stop();
        home.forEach(ActivityController::destroy); // a later test starts its own home screen
    }

    /** No market screen before: the market's update alarm fired, then installs and an update throw nothing on any thread. */
    @Test
    public void packagesInstalledAndUpdatedFromTheListAfterTheMarketsUpdateCheckThrowNothingAndAreListedUnderMyApps() throws Exception {
        List<Throwable> uncaught = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            installAfterTheUpdateCheck();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
        assertEquals(List.of(), uncaught);
    }

    private void installAfterTheUpdateCheck() throws Exception {
        for (String id : new String[] {"1001", "1002"}) { // Quick Notes and City Maps
            Files.copy(new File("stubs/server/data/market/apps/" + id + ".apk").toPath(),
                    new File(server.folder("update"), id + ".apk").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Host.boot(RuntimeEnvironment.getApplication()); // as the start command: no market screen opens before the installs
        List<ActivityController<? extends Activity>> home = AppStart.show(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME).setClassName("com.miui.selterix", "com.android.launcher2.Launcher"));
        Launcher launcher = (Launcher) home.get(home.size() - 1).get();
        android.app.AlarmManager alarms = launcher.getSystemService(android.app.AlarmManager.class);
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (alarm.operation != null && com.xiaomi.market.data.AppUpdateService.class.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                shadowOf(alarms).fireAlarm(alarm); // its time has come, whatever the hour
            }
        }
        AppStart.runStartedServices(launcher); // the market's update check takes the market's installed apps
        launcher.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.setStaticField(MiuiDownloadManager.class, "sInstance", null);
        MiuiDownloadManager manager = MiuiDownloadManager.createInstance(RuntimeEnvironment.getApplication());
        long last = 0;
        for (String name : new String[] {"1001.apk", "1002.apk"}) {
            last = manager.enqueue(new DownloadManager.Request(Uri.parse(server.base() + "/update/files/" + name))
                    .setTitle(name).setMimeType("application/vnd.android.package-archive"));
        }
        for (int i = 0; i < 100 && status(manager, last) != DownloadManager.STATUS_SUCCESSFUL; i++) {
            Thread.sleep(50);
        }
        NewDownloadList list = Robolectric.buildActivity(NewDownloadList.class,
                new Intent(RuntimeEnvironment.getApplication(), NewDownloadList.class)).setup().get();
        list.onPageSelected(1);
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView rows = ((DownloadListFragment) list.fragments.get(1)).getExpandableListView();
        for (int child : new int[] {0, 1, 0}) { // both, then one again once installed: its update
            rows.performItemClick(rows.getExpandableListAdapter().getChildView(0, child, false, null, rows),
                    rows.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child)),
                    rows.getExpandableListAdapter().getChildId(0, child));
            for (int i = 0; i < 40; i++) { // the installer's turn
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
        }
        titled(launcher.getWorkspace(), "Market").performClick();
        MarketMainTabActivity market = Robolectric.buildActivity(MarketMainTabActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        market.getTabByKey(market.getString(R.string.market_management_tag)).select();
        shadowOf(Looper.getMainLooper()).idle();
        market.findViewById(R.id.my_app_container).performClick();
        MyAppsActivity myApps = Robolectric.buildActivity(MyAppsActivity.class, shadowOf(market).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 50 && !(text(myApps.getWindow().getDecorView()).contains("Quick Notes")
                && text(myApps.getWindow().getDecorView()).contains("City Maps")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(text(myApps.getWindow().getDecorView()).contains("Quick Notes"));
        assertTrue(text(myApps.getWindow().getDecorView()).contains("City Maps"));
        home.get(home.size() - 1).pause().stop();
        home.forEach(ActivityController::destroy); // a later test starts its own home screen
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 50 && pool.getCompletedTaskCount() < pool.getTaskCount(); i++) { // the workers' last queries
            Thread.sleep(100);
        }
    }

    /** The desktop's icon with this title. */
    private static View titled(View view, String title) {
        if (view.getTag() instanceof ShortcutInfo && title.equals(String.valueOf(((ShortcutInfo) view.getTag()).title))) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = titled(((android.view.ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Every text that the row shows, joined. */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(text(group.getChildAt(i))).append(' ');
            }
        }
        return out.toString();
    }
}
