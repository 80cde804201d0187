/*
 * Holds static process diagnostics that are appended to crash and retry messages. Error flags
 * build up by bitwise OR, so adding 2 and then 4 gives 6, and no flag can be cleared.
 */
package pelmelix.core;

public class RuntimeInfo {
    private static int processId = -1;
    private static int errorFlags = 0;
    private static String deviceId = "";
    private static long startTime = 0;
    private static int versionCode = -1;

    public static int getVersionCode() {
        return versionCode;
    }

    public static int getProcessId() {
        return processId;
    }

    public static long getElapsedMillis() {
        return System.currentTimeMillis() - startTime;
    }

    public static void addErrorFlag(int flag) {
        errorFlags |= flag;
    }

    public static int getErrorFlags() {
        return errorFlags;
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
