package normerio.miui.provider.yellowpage.utils;

/**
 * The yellow page log: each line goes to the Android log under the caller's tag.
 */
public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
