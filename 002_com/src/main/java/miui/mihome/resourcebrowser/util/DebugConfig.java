/*
 * Reads debug switches once, at class load, from marker files under /data/system. DEBUG and
 * stagingEnabled are true when their files exist, and in debug mode the first line of the debug
 * file can set the log level.
 */
package miui.mihome.resourcebrowser.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

public class DebugConfig {

    /**
     * Enables debug mode.
     */
    public static final boolean DEBUG = new File("/data/system/theme_debug").exists();
    public static final boolean stagingEnabled = new File("/data/system/server_staging").exists();
    public static final HashMap<Object, Object> debugMap = new HashMap<Object, Object>();

    private static int logLevel = 3;
    static {
        if (DEBUG) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(
                        new FileReader("/data/system/theme_debug"));
                int level = Integer.parseInt(reader.readLine().trim());
                // Only 1 to 9 are taken. Any other number keeps the default 3, and so does a
                // missing line or non-numeric text, which throws into the empty catch.
                if (level > 0 && level < 10) {
                    logLevel = level;
                }
            } catch (Exception e) {
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public static int getLogLevel() {
        return logLevel;
    }
}
