package miui.mihome.density;

import android.util.DisplayMetrics;

/**
 * Static utility methods related to resource density.
 */
public class DensityUtils {
    
    /**
     * Ordered from highest to lowest. The trailing 0 is the unqualified bucket that maps to plain
     * "drawable".
     */
    private static final int [] densityBuckets = new int[] {
        480, 320, 240, 160, 120, 0
    };
    
    private DensityUtils() {        
    }
    
    public static String getDensityQualifier(int dpi) {
        switch (dpi) {
        case DisplayMetrics.DENSITY_DEFAULT:
            return "mdpi";
        case DisplayMetrics.DENSITY_LOW:
            return "ldpi";
        case DisplayMetrics.DENSITY_HIGH:
            return "hdpi";
        case DisplayMetrics.DENSITY_XHIGH:
            return "xhdpi";
        case DisplayMetrics.DENSITY_XXHIGH:
            return "xxhdpi";
        case 0:
            return "";
        default:
            // Nearest bucket by absolute distance, starting from 0 and walking upward through 120,
            // 160, 240, 320 and 480. Ties keep the lower density because the comparison is strict.
            // Example: 200 is 40 from both 160 and 240, so it resolves to "mdpi".
            int bucketIndex = densityBuckets.length - 1;
            for (int i = bucketIndex - 1; i >= 0; i--) {
                if (Math.abs(densityBuckets[i] - dpi) < Math.abs(densityBuckets[bucketIndex] - dpi)) {
                    bucketIndex = i;
                }
            }
            return getDensityQualifier(densityBuckets[bucketIndex]);
        }
    }
    
    public static String getDensitySuffix(int dpi) {
        String densityQualifier = getDensityQualifier(dpi);
        // The empty qualifier for dpi 0 gets no dash, giving "drawable" rather than "drawable-".
        if (!densityQualifier.equals("")) {
            densityQualifier = "-" + densityQualifier;
        }
        return densityQualifier;
    }
    
    public static String getDrawableDir(int dpi) {
        return "drawable" + getDensitySuffix(dpi);
    }
    
    /**
     * Example: 240 gives "res/drawable-hdpi/" and 0 gives "res/drawable/".
     */
    public static String getResourceDir(int dpi) {
        return "res/" + getDrawableDir(dpi) + "/";
    }
    
    /**
     * Get all other supported densities.
     * @param defaultDpi base density.
     * @return the first item of return value is defaultDpi. The size of array
     * is {@link #densityBuckets}.length, plus one when defaultDpi is not one of them.
     */
    public static int[] getAlternativeDensities(int defaultDpi) {
        // This stays true when defaultDpi matches no bucket, which is when the array needs the
        // extra slot. Example: 213 gives [213, 480, 320, 240, 160, 120, 0] with length 7. 240
        // gives [240, 480, 320, 160, 120, 0] with length 6.
        boolean isInBuckets = true;
        for (int dpi : densityBuckets) {
            if (defaultDpi == dpi) {
                isInBuckets = false;
                break;
            }
        }
        
        int[] result = new int[densityBuckets.length
                + (isInBuckets ? 1 : 0)];
        result[0] = defaultDpi;
        for (int i = 0, j = 1; i < densityBuckets.length; i++) {
            if (defaultDpi == densityBuckets[i]) {
                continue;
            }
            result[j] = densityBuckets[i];
            j++;
        }
        return result;
    }
    
}
