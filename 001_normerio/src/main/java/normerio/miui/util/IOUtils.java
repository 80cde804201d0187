package normerio.miui.util;

import java.io.Closeable;

/** Stream helpers under the library's name: ming.util.IOUtils. */
public final class IOUtils {
    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        ming.util.IOUtils.closeQuietly(closeable);
    }
}
