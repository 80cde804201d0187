/*
 * Finds storage directories and reads memory figures from the kernel. Paths are fixed when the
 * class loads. Total memory and the heap limit are computed on first use and cached in static
 * fields, with 0 meaning not yet known. The heap limit comes from per-device and per-model tables,
 * with a fallback that rounds up the total memory from /proc/meminfo.
 */
package miui.mihome.task;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.HashMap;

import miui.util.IoUtils;

/**
 * Extending Environment gives unqualified access to its static storage methods and constants.
 */
public class StorageEnv extends Environment {
    private static final File sdcardDataDir = new File("/data/sdcard");
    private static final String sdcardPath = getSdcardDataDir().getPath();
    private static final String externalPath = getExternalStorageDirectory().getPath();
    private static final String sdcardPathSlash = sdcardPath.endsWith("/") ? sdcardPath : sdcardPath.concat("/");
    private static final String externalPathSlash = externalPath.endsWith("/") ? externalPath : externalPath.concat("/");
    private static final File miuiSdcardDir = new File(sdcardPath, "MIUI");
    private static final File miuiExternalDir = new File(externalPath, "MIUI");
    private static long cachedTotalMemory = 0;
    private static long cachedHeapLimit = 0;

    /**
     * Checked before heapLimitByModel, so a DEVICE match wins over a MODEL match.
     */
    private static HashMap<String, Long> heapLimitByDevice = new HashMap<String, Long>();
    static {
        // device name -> memory size in kB
        heapLimitByDevice.put("hwu9200", 1 * 1024 * 1024L);
        heapLimitByDevice.put("hwu9500", 1 * 1024 * 1024L);
        heapLimitByDevice.put("maguro", 1 * 1024 * 1024L);
        heapLimitByDevice.put("ville", 1 * 1024 * 1024L);
        heapLimitByDevice.put("LT26i", 1 * 1024 * 1024L);
        heapLimitByDevice.put("ventana", 1 * 1024 * 1024L);
        heapLimitByDevice.put("stuttgart", 1 * 1024 * 1024L);
        heapLimitByDevice.put("t03g", 2 * 1024 * 1024L);
    }

    private static HashMap<String, Long> heapLimitByModel = new HashMap<String, Long>();
    static {
        // model name -> memory size in kB
        heapLimitByModel.put("T8830", 512 * 1024L);
        heapLimitByModel.put("T8830Pro", 512 * 1024L);
        heapLimitByModel.put("GT-B5330", 512 * 1024L);
        heapLimitByModel.put("V9", 1 * 1024 * 1024L);
        heapLimitByModel.put("Lenovo A820t", 1 * 1024 * 1024L);
        heapLimitByModel.put("ZTE U985", 1 * 1024 * 1024L);
        heapLimitByModel.put("ZTE U960S3", 1 * 1024 * 1024L);
        heapLimitByModel.put("HUAWEI T8950", 1 * 1024 * 1024L);
        heapLimitByModel.put("Lenovo A820", 1 * 1024 * 1024L);
        heapLimitByModel.put("HTC S720e", 1 * 1024 * 1024L);
    }

    public static File getSdcardDataDir() {
        return sdcardDataDir;
    }

    public static File getMiuiDir() {
        // Picks the subdirectory on external storage when media is mounted, otherwise the one
        // under /data/sdcard.
        return isExternalMounted() ? miuiExternalDir : miuiSdcardDir;
    }

    public static boolean isExternalMounted() {
        return MEDIA_MOUNTED.equals(getExternalStorageState());
    }

    public static long getTotalMemory() {
        // A failed read leaves 0, so the next call tries again.
        if (cachedTotalMemory == 0) {
            try {
                String[] keys = { "MemTotal:" };
                long[] values = new long[keys.length];
                // /proc/meminfo figures are in kB, so the cached value is in kB.
                android.os.Process.readProcLines("/proc/meminfo", keys, values);
                cachedTotalMemory = values[0];
            } catch (Exception e) {
            }
        }
        return cachedTotalMemory;
    }

    // rounded-up total memory, in kB
    public static long getHeapLimit() {
        if (cachedHeapLimit == 0) {
            if (heapLimitByDevice.containsKey(DeviceFlags.DEVICE)) {
                cachedHeapLimit = heapLimitByDevice.get(DeviceFlags.DEVICE);
            } else if (heapLimitByModel.containsKey(DeviceFlags.MODEL)) {
                cachedHeapLimit = heapLimitByModel.get(DeviceFlags.MODEL);
            } else {
                // If total memory reads as 0, the first branch gives 262144, which is cached and
                // kept.
                long totalMemory = getTotalMemory();
                if (totalMemory < 512 * 1024L) {
                    // Rounds up to the next 256 MB step and adds a whole step even on an exact
                    // multiple: 400000 kB gives (1 + 1) × 262144 = 524288.
                    cachedHeapLimit = (getTotalMemory() / (256 * 1024L) + 1) * 256 * 1024L;
                } else if (512 * 1024L <= totalMemory && totalMemory < 1.5 * 1024 * 1024L) {
                    // Adds 100 MB before rounding: 900000 kB gives (1002400 / 262144 = 3, plus 1)
                    // × 262144 = 1048576.
                    cachedHeapLimit = ((getTotalMemory() + 100 * 1024L) / (256 * 1024L) + 1) * 256 * 1024L;
                } else {
                    // 1800000 kB gives (3 + 1) × 524288 = 2097152.
                    cachedHeapLimit = (getTotalMemory() / (512 * 1024L) + 1) * 512 * 1024L;
                }
            }
        }
        return cachedHeapLimit;
    }

    public static long getFreeMemory() {
        String[] keys = { "MemFree:", "Buffers:", "Cached:" };
        long[] values = new long[keys.length];
        android.os.Process.readProcLines("/proc/meminfo", keys, values);
        long freeMem = 0;
        for (long memory : values) {
            freeMem += memory;
        }
        // Sums free, buffer and page-cache kB and converts to bytes: 100000 + 20000 + 300000 kB
        // gives 430080000.
        return freeMem * 1024;
    }

    public static long getOomMinFree() {
        long memory = 0;
        try {
            String low = IoUtils.readFileAsString("/sys/module/lowmemorykiller/parameters/minfree");
            // Only the last comma-separated entry is used, trimmed and multiplied by 4, so
            // "1536,2048,4096" gives 16384. Any read or parse failure is logged and returns 0.
            int end = low.lastIndexOf(',');
            memory = Integer.parseInt(low.trim().substring(end + 1)) * 4;
        } catch (Exception e) {
            Log.e("Environment--getOomMinFree", "read /sys/module/lowmemorykiller/parameters/minfree failed", e);
        }
        return memory;
    }
}
