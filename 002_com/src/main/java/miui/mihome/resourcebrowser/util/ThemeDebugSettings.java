/*
 * Sets static debug settings once, when the class loads. The staging flag is true when
 * CommonConstants.IS_STAGING is set or the /data/system/server_staging file exists. The debug
 * level defaults to 3 and is replaced by the first line of /data/system/theme_debug only when that
 * line is an integer from 1 to 9.
 */
package miui.mihome.resourcebrowser.util;

import com.xiaomi.common.library.CommonConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

public class ThemeDebugSettings {
    public static final boolean isStagingServer;
    public static final HashMap<Object, Object> debugValues;
    private static int themeDebugLevel;

    static {
        boolean z;
        debugValues = new HashMap();
        themeDebugLevel = 3;
        if (CommonConstants.IS_STAGING || new File("/data/system/server_staging").exists()) {
            z = true;
        } else {
            z = false;
        }
        isStagingServer = z;
        try {
            BufferedReader br = new BufferedReader(new FileReader("/data/system/theme_debug"));
            try {
                // An empty file makes readLine return null and throw, and text that is not a
                // number fails to parse. Both are swallowed below, keeping level 3.
                int level = Integer.parseInt(br.readLine().trim());
                if (level > 0 && level < 10) {
                    themeDebugLevel = level;
                }
            } finally {
                // The finally block closes the reader even when parsing throws.
                br.close();
            }
        } catch (Exception e) {
        }
    }
}
