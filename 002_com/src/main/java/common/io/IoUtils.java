package common.io;

import android.database.Cursor;

import java.io.Closeable;

/**
 * Quiet, null-safe closes (the same as common.util.IoUtils).
 */
public class IoUtils {
    public static void closeCursor(Cursor cursor) {
        common.util.IoUtils.closeCursor(cursor);
    }

    public static void closeQuietly(Closeable closeable) {
        common.util.IoUtils.closeQuietly(closeable);
    }
}
