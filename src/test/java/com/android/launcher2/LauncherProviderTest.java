package com.android.launcher2;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The desktop query of LoaderTask: the favorites joined with their screens, in the screens' order. */
@RunWith(RobolectricTestRunner.class)
public class LauncherProviderTest {
    @Test
    public void desktopItemsComeInTheOrderOfTheirScreens() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        long later = screen(resolver, 101);
        long sooner = screen(resolver, 100);
        item(resolver, "on the later screen", later);
        item(resolver, "on the sooner screen", sooner);

        Cursor c = resolver.query(LauncherSettings.Favorites.getJoinContentUri(" JOIN screens ON favorites.screen=screens._id"),
                ItemInfo.ItemQuery.COLUMNS, "container=?", new String[] { "-100" },
                "screens.screenOrder ASC, cellY ASC, cellX ASC, itemType ASC");
        List<String> titles = new ArrayList<String>();
        while (c.moveToNext()) {
            String title = c.getString(c.getColumnIndexOrThrow("title"));
            if (title != null && title.startsWith("on the ")) {
                titles.add(title);
            }
        }
        c.close();
        assertEquals("[on the sooner screen, on the later screen]", titles.toString());
    }

    private static long screen(ContentResolver resolver, int order) {
        ContentValues values = new ContentValues();
        values.put("screenOrder", order);
        return ContentUris.parseId(resolver.insert(Screens.CONTENT_URI, values));
    }

    private static Uri item(ContentResolver resolver, String title, long screen) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("container", -100);
        values.put("screen", screen);
        values.put("cellX", 0);
        values.put("cellY", 0);
        values.put("spanX", 1);
        values.put("spanY", 1);
        values.put("itemType", 0);
        return resolver.insert(LauncherSettings.Favorites.CONTENT_URI, values);
    }
}
