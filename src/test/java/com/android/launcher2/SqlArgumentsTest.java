package com.android.launcher2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import org.junit.Test;

/** How LauncherProvider reads the table and the rows from the uris the model sends it. */
public class SqlArgumentsTest {
    @Test
    public void tableUriKeepsTheCallersSelectionAndRowUriSelectsTheId() {
        SqlArguments table = new SqlArguments(LauncherSettings.CONTENT_URI, "container=?", new String[] { "-100" });
        assertEquals("favorites", table.table);
        assertEquals("container=?", table.where);
        assertArrayEquals(new String[] { "-100" }, table.args);

        SqlArguments row = new SqlArguments(LauncherSettings.Favorites.getContentUri(42), null, null);
        assertEquals("favorites", row.table);
        assertEquals("_id=?", row.where);
        assertArrayEquals(new String[] { "42" }, row.args);
    }

    @Test(expected = UnsupportedOperationException.class)
    public void rowUriRefusesAnotherSelection() {
        new SqlArguments(LauncherSettings.Favorites.getContentUri(42), "container=?", null);
    }

    @Test(expected = IllegalArgumentException.class)
    public void insertUriMustNameATableOnly() {
        new SqlArguments(Uri.parse("content://com.miui.selterix.launcher2.settings/favorites/1/2"));
    }

    @Test
    public void insertUriHasNoSelection() {
        SqlArguments insert = new SqlArguments(Screens.CONTENT_URI);
        assertEquals("screens", insert.table);
        assertNull(insert.where);
    }
}
