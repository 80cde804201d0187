package com.xiaomi.channel.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The transfer progress that the app's attachments publish, read through the provider's authority. */
@RunWith(RobolectricTestRunner.class)
public class TransmissionProgressProviderTest {
    private static final Uri URI = Uri.parse("content://com.xiaomi.channel.providers.TransmissionProgressProvider/download");
    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(TransmissionProgressProvider.class,
                "com.xiaomi.channel.providers.TransmissionProgressProvider");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static ContentValues progress(long id, int value) {
        ContentValues v = new ContentValues();
        v.put("id", id);
        v.put("progress", value);
        return v;
    }

    private int read(long id) {
        Cursor c = resolver.query(URI, null, String.valueOf(id), null, null);
        try {
            assertTrue(c.moveToFirst());
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    @Test
    public void publishedProgressIsReadUpdatedAndRemoved() {
        resolver.insert(URI, progress(7, 10));
        assertEquals(10, read(7));
        assertEquals(1, resolver.update(URI, progress(7, 55), null, null));
        assertEquals(55, read(7));
        assertEquals(1, resolver.delete(URI, "7", null));
        assertNull(resolver.query(URI, null, "7", null, null));
    }

    @Test
    public void unknownTransferIsNeitherUpdatedNorRemoved() {
        assertEquals(0, resolver.update(URI, progress(8, 5), null, null));
        assertEquals(0, resolver.delete(URI, "8", null));
        assertNull(resolver.query(URI, null, "8", null, null));
    }
}
