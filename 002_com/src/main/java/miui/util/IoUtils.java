package miui.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * File helpers of the platform library.
 */
public class IoUtils {
    private IoUtils() {
    }

    /** The whole file as UTF-8 text. */
    public static String readFileAsString(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /** Closes the stream, if any, and ignores a failure to close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Ignored: nothing is left to do with the stream.
            }
        }
    }

    public static void closeInputQuietly(java.io.InputStream in) {
        closeQuietly(in);
    }
}
