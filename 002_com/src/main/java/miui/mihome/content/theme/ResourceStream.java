/*
 * Bundles an open input stream with its size, density, path and the provider that opened it, so
 * one close call releases the stream.
 */
package miui.mihome.content.theme;

import java.io.Closeable;
import java.io.InputStream;

import ming.util.IOUtils;

public class ResourceStream implements Closeable {
    public InputStream stream;
    public long mSize;
    public int mDensity;

    public String path;

    final ResourceProvider loader;

    ResourceStream(ResourceProvider provider, InputStream s,
                   long size, String path) {
        this.loader = provider;
        this.stream = s;
        this.mSize = size;
        this.path = path;
    }

    @Override
    public void close() {
        // The stream is handed to IOUtils.closeQuietly, so close declares no checked exception.
        IOUtils.closeQuietly(stream);
    }
}
