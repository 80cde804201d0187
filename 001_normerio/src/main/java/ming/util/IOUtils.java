package ming.util;

import java.io.Closeable;
import java.io.IOException;

/** Stream helpers. */
public class IOUtils {
    private IOUtils() {
    }

    /** Closes the stream, cursor or file if there is one, ignoring what closing throws. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing more to do
        } catch (RuntimeException e) {
            // a cursor or file already closed
        }
    }
}
