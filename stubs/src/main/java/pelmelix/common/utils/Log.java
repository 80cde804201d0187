package pelmelix.common.utils;

/**
 * Stand-in for the spam-filter SDK's log (pelmelix, see PELMELIXContext): writes to Android's log.
 */
public final class Log {
    private Log() {
    }

    public static void w(String tag, String message) {
        android.util.Log.w(tag, message);
    }
}
