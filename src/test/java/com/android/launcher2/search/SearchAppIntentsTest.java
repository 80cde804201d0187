package com.android.launcher2.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.android.launcher2.LauncherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * T9 results launch the intents of the favorites they stand for: the intents are read through the
 * launcher's provider, apps and shortcuts only.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAppIntentsTest {
    @Test
    public void loadsIntentsOfAppsAndShortcutsByFavoriteId() {
        Context context = RuntimeEnvironment.getApplication();
        Intent app = new Intent(Intent.ACTION_MAIN).setClassName("com.example", "com.example.Main");
        long appId = insert(context, 0, app);
        long folderId = insert(context, 2, null);

        GroupEditorDialogHolder.loadIntents(context, -1L);

        assertEquals(app.toUri(0), GroupEditorDialogHolder.sAppIntents.get(appId).toUri(0));
        assertFalse(GroupEditorDialogHolder.sAppIntents.containsKey(folderId));
    }

    private static long insert(Context context, int itemType, Intent intent) {
        ContentValues values = new ContentValues();
        values.put("itemType", itemType);
        values.put("title", "t");
        values.put("container", -100);
        values.put("screen", 0);
        values.put("cellX", itemType);
        values.put("cellY", 0);
        if (intent != null) {
            values.put("intent", intent.toUri(0));
        }
        Uri uri = context.getContentResolver().insert(LauncherSettings.Favorites.CONTENT_URI, values);
        assertTrue(uri != null);
        return Long.parseLong(uri.getLastPathSegment());
    }
}
