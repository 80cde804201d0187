package miui.mihome.app.screenelement.util;

import android.util.Log;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import miui.mihome.app.screenelement.ResourceLoader;

/** Reads a screen-element package from a zip archive (a gadget such as the weather animation). */
public class ZipResourceLoader extends ResourceLoader {
    private final String mZipPath;

    public ZipResourceLoader(String zipPath) {
        mZipPath = zipPath;
    }

    @Override
    public InputStream getInputStream(String name, long[] size) {
        final ZipFile zip;
        try {
            zip = new ZipFile(mZipPath);
        } catch (IOException e) {
            Log.e("ZipResourceLoader", "cannot open " + mZipPath, e);
            return null;
        }
        try {
            ZipEntry entry = zip.getEntry(name);
            if (entry == null) {
                zip.close();
                return null;
            }
            if (size != null) {
                size[0] = entry.getSize();
            }
            // Closing the returned stream closes the archive too.
            return new FilterInputStream(zip.getInputStream(entry)) {
                @Override
                public void close() throws IOException {
                    try {
                        super.close();
                    } finally {
                        zip.close();
                    }
                }
            };
        } catch (IOException e) {
            try {
                zip.close();
            } catch (IOException ignored) {
                // nothing to do
            }
            return null;
        }
    }
}
