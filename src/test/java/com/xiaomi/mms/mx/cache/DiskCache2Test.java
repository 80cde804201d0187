package com.xiaomi.mms.mx.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The image disk cache keeps what was committed across a reopen (through its journal), drops what
 * was aborted, and evicts the least recently used entry once it grows past its size.
 */
public class DiskCache2Test {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void put(DiskCache2 cache, String key, String value) throws Exception {
        Editor editor = cache.edit(key);
        OutputStream os = editor.newOutputStream(0);
        os.write(value.getBytes("UTF-8"));
        os.close();
        editor.commit();
    }

    private static String get(DiskCache2 cache, String key) throws Exception {
        CacheEntry entry = cache.getCacheEntry(key);
        if (entry == null) {
            return null;
        }
        try {
            InputStream in = entry.getInputStream(0);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            return out.toString("UTF-8");
        } finally {
            entry.close();
        }
    }

    @Test
    public void committedEntriesSurviveReopenAndAbortedOnesDoNot() throws Exception {
        File dir = folder.newFolder("images");
        DiskCache2 cache = DiskCache2.open(dir, 1, 1, 1000);
        put(cache, "a", "first");
        Editor aborted = cache.edit("b");
        OutputStream os = aborted.newOutputStream(0);
        os.write(1);
        os.close();
        aborted.abort();
        cache.close();

        DiskCache2 reopened = DiskCache2.open(dir, 1, 1, 1000);
        assertEquals("first", get(reopened, "a"));
        assertNull(get(reopened, "b"));
        assertEquals(new File(dir, "a.0").getAbsolutePath(), reopened.getFilePath("a"));
        assertEquals(5, reopened.size());
    }

    @Test
    public void growingPastMaxSizeEvictsTheLeastRecentlyUsed() throws Exception {
        DiskCache2 cache = DiskCache2.open(folder.newFolder("small"), 1, 1, 10);
        put(cache, "a", "aaaa");
        put(cache, "b", "bbbb");
        assertNotNull(get(cache, "a"));
        put(cache, "c", "cccc");
        cache.flush();
        assertNull(get(cache, "b"));
        assertEquals("aaaa", get(cache, "a"));
        assertEquals("cccc", get(cache, "c"));
        assertEquals(8, cache.size());
    }
}
