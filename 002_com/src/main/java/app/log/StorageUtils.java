/*
 * Checks external storage. It counts as unavailable when not mounted, and as low when at most 100
 * KB are free after reserving 4 blocks.
 */
package app.log;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {
    public static boolean isStorageUnavailable() {
        String state = Environment.getExternalStorageState();
        if (!state.equals(android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        }
        else {
            return false;
        }
    }

    public static boolean isStorageLow() {
        return getAvailableStorageBytes() <= 100 * 1024; // less than 100KB
    }

    public static long getAvailableStorageBytes() {
        // Returns 0 when storage is not mounted, which isStorageLow then counts as low.
        if (isStorageUnavailable())
            return 0;

        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // For example, 1000 free blocks of 4096 bytes give 996 × 4096 = 4,079,616 bytes.
        return (availableBlocks - 4) * blockSize; // reserve 4 blocks.
    }
}
