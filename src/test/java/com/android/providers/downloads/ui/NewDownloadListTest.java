package com.android.providers.downloads.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.View;
import android.widget.ExpandableListAdapter;

import com.android.providers.downloads.miuiframework.MiuiDownloadManager;
import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * The download list as the launcher's preferences open it. Robolectric's download manager has no
 * last-modified column, so a shadow in this test answers the query with the platform's columns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NewDownloadListTest.Downloads.class)
public class NewDownloadListTest {
    @Implements(DownloadManager.class)
    public static class Downloads {
        static long[] removed;

        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            MatrixCursor cursor = new MatrixCursor(new String[] {DownloadManager.COLUMN_ID,
                    DownloadManager.COLUMN_TITLE, DownloadManager.COLUMN_STATUS,
                    DownloadManager.COLUMN_MEDIA_TYPE, DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
                    DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
                    DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP});
            long now = System.currentTimeMillis();
            cursor.addRow(new Object[] {3L, "theme.mtz", DownloadManager.STATUS_RUNNING, "application/zip", 2048L, 1024L, now});
            cursor.addRow(new Object[] {2L, "font.ttf", DownloadManager.STATUS_PAUSED, "font/ttf", 4096L, 10L, now - 3 * 86400000L});
            return cursor;
        }

        @Implementation
        protected int remove(long... ids) {
            removed = ids;
            return ids.length;
        }
    }

    @Test
    public void listsTheDownloadsByDayAndDeletesThePickedOnes() {
        // The app's start (an earlier test's too) keeps a download manager shadowed without Downloads.
        ReflectionHelpers.setStaticField(MiuiDownloadManager.class, "sInstance", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDownloadList.class);
        NewDownloadList list = Robolectric.buildActivity(NewDownloadList.class, intent).setup().get();
        assertEquals(2, list.fragments.size());
        DownloadListFragment fragment = (DownloadListFragment) list.fragments.get(0);
        assertTrue(fragment.isActive());
        ExpandableListAdapter adapter = fragment.getExpandableListView().getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals(3L, adapter.getChildId(0, 0));
        assertEquals(View.GONE, list.findViewById(R.id.single_item_edit_mode_bar).getVisibility());

        fragment.enterEditMode();
        assertEquals(View.VISIBLE, list.getEditModeBar().getVisibility());
        fragment.getSelectedIds().add(2L);
        fragment.deleteSelected();
        assertArrayEquals(new long[] {2L}, Downloads.removed);
        assertFalse(fragment.isInEditMode());
        assertEquals(View.GONE, list.getEditModeBar().getVisibility());

        fragment.enterEditMode();
        list.onBackPressed();
        assertFalse(fragment.isInEditMode());
        assertFalse(list.isFinishing());
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }
}
