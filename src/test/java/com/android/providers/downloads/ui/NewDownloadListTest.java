package com.android.providers.downloads.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.android.providers.downloads.miuiframework.MiuiDownloadManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
