/*
 * Compresses and decompresses whole byte arrays in memory with GZIP. Each method wraps byte-array
 * streams in GZIP streams, closes them in finally through IoUtils, and then returns the collected
 * bytes. I/O errors, such as input to decode that is not in GZIP format, propagate as IOException.
 */
package miui.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class GzipUtils {
    private GzipUtils() {
    }

    public static byte[] encode(byte[] data) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gZIPOutputStream = null;
        try {
            gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(data);
        } finally {
            // Closing the GZIP stream before toByteArray is what writes the remaining compressed
            // data and trailer, so the returned array is a complete GZIP stream.
            IoUtils.closeQuietly(gZIPOutputStream);
            IoUtils.closeQuietly(byteArrayOutputStream);
        }
        return byteArrayOutputStream.toByteArray();
    }

    public static byte[] decode(byte[] data) throws IOException {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        GZIPInputStream gZIPInputStream = null;
        try {
            gZIPInputStream = new GZIPInputStream(byteArrayInputStream);
            byte[] buffer = new byte[512];
            int read;
            // The loop runs until read returns -1 at end of data; a read of 0 bytes writes nothing
            // and the loop continues.
            do {
                read = gZIPInputStream.read(buffer);
                if (read > 0) {
                    byteArrayOutputStream.write(buffer, 0, read);
                }
            } while (read >= 0);
        } finally {
            IoUtils.closeInputQuietly(gZIPInputStream);
            IoUtils.closeInputQuietly(byteArrayInputStream);
            IoUtils.closeQuietly(byteArrayOutputStream);
        }
        return byteArrayOutputStream.toByteArray();
    }
}
