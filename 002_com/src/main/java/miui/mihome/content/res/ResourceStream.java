/*
 * An open input stream for one resource entry, with its size and the store that produced it; the
 * density field stays 0 unless set.
 */
package miui.mihome.content.res;

import java.io.InputStream;

public class ResourceStream {
    public int mDensity;
    public long mSize;
    final ResourceStore owner;
    public InputStream stream;

    ResourceStream(ResourceStore owner, InputStream stream, long size) {
        this.owner = owner;
        this.stream = stream;
        this.mSize = size;
    }
}
