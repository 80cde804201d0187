/*
 * Maps Android screen-density qualifiers to dpi values and back, and builds drawable folder names
 * from them. parseDensity reads a qualifier string, and densityToQualifier snaps any int to one of
 * the known buckets. The suffix, folder and path helpers each build on the one before.
 * getDensityOrder gives the order to try resources in: the asked density first, then every bucket
 * from highest to lowest.
 */
package miui.mihome.display;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;

public class DisplayUtils {
    /**
     * Known buckets from highest to lowest. 0 stands for no qualifier; it is last and is where the
     * nearest-bucket search starts.
     */
    private static final int[] DENSITY_BUCKETS = new int[]{480, 320, 240, 160, 120, 0};

    private DisplayUtils() {
    }

    public static int parseDensity(String density) {
        // Checks run from the longest token to the shortest because "xxhdpi" also contains "xhdpi"
        // and "hdpi". Null, empty or unmatched input gives 0.
        if (!TextUtils.isEmpty(density)) {
            if (density.contains("xxhdpi")) {
                return 480;
            }
            if (density.contains("xhdpi")) {
                return 320;
            }
            if (density.contains("hdpi")) {
                return 240;
            }
            if (density.contains("mdpi")) {
                return 160;
            }
            if (density.contains("ldpi")) {
                return 120;
            }
        }
        return 0;
    }

    public static String densityToQualifier(int density) {
        switch (density) {
            case 0:
                return "";
            case 120:
                return "ldpi";
            case 160:
                return "mdpi";
            case 240:
                return "hdpi";
            case 320:
                return "xhdpi";
            case 480:
                return "xxhdpi";
            default:
                // Fall back to the nearest known bucket
                int closestIndex = DENSITY_BUCKETS.length - 1;
                // Ties keep the lower bucket: 200 is 40 from both 160 and 240, and 160 is seen
                // first. Only a strictly closer value replaces it, so the result is "mdpi". A
                // negative density snaps to 0 and gives "".
                for (int i = closestIndex - 1; i >= 0; i--) {
                    if (Math.abs(DENSITY_BUCKETS[i] - density) < Math.abs(DENSITY_BUCKETS[closestIndex] - density)) {
                        closestIndex = i;
                    }
                }
                return densityToQualifier(DENSITY_BUCKETS[closestIndex]);
        }
    }

    public static String getDensitySuffix(int density) {
        String qualifier = densityToQualifier(density);
        // 320 gives "-xhdpi", while 0 gives "" so no stray dash is added.
        return !qualifier.equals("") ? "-" + qualifier : qualifier;
    }

    public static String getDrawableDirName(int density) {
        return "drawable" + getDensitySuffix(density);
    }

    public static String getResourceDir(int density) {
        return "res/" + getDrawableDirName(density) + "/";
    }

    /**
     * Example: 213 is not a bucket, so the array grows by one to [213, 480, 320, 240, 160, 120,
     * 0]. 320 is a bucket and gives [320, 480, 240, 160, 120, 0].
     */
    public static int[] getDensityOrder(int density) {
        boolean densityMissing = true;
        int i;
        for (i = 0; i < DENSITY_BUCKETS.length; i++) {
            if (density == DENSITY_BUCKETS[i]) {
                densityMissing = false;
                break;
            }
        }
        int[] order = new int[((densityMissing ? 1 : 0) + DENSITY_BUCKETS.length)];
        order[0] = density;
        int j = 1;
        for (int i2 = 0; i2 < DENSITY_BUCKETS.length; i2++) {
            if (density != DENSITY_BUCKETS[i2]) {
                order[j] = DENSITY_BUCKETS[i2];
                j++;
            }
        }
        if (CommonConstants.IS_DEBUG) {
            for (i = 0; i < order.length; i++) {
                Log.i("DisplayUtils", " density order to " + order[i]);
            }
        }
        return order;
    }
}
