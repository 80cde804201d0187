package normerio.miui.os;

import android.os.StatFs;

import java.io.File;

import miui.mihome.task.StorageEnv;

/**
 * The storage and memory facts of StorageEnv under the library's name, plus the storage sizes,
 * in bytes.
 */
public class Environment extends StorageEnv {
    public static boolean isExternalStorageMounted() {
        return isExternalMounted();
    }

    /** The MIUI folder: on the shared storage when it is mounted, else on the phone. */
    public static File getMIUIStorageDirectory() {
        return getMiuiDir();
    }

    public static File getMIUIExternalStorageDirectory() {
        return getMiuiDir();
    }

    public static long getAvailableExternalMemorySize() {
        return isExternalMounted() ? available(getExternalStorageDirectory()) : -1;
    }

    public static long getTotalExternalMemorySize() {
        return isExternalMounted() ? total(getExternalStorageDirectory()) : -1;
    }

    public static long getAvailableInternalMemorySize() {
        return available(getDataDirectory());
    }

    public static long getTotalInternalMemorySize() {
        return total(getDataDirectory());
    }

    private static long available(File dir) {
        StatFs stat = new StatFs(dir.getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    private static long total(File dir) {
        StatFs stat = new StatFs(dir.getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }
}
