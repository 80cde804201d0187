/*
 * Abstract source of bytes for a chunked upload. It holds the read offset, plus the temporary id
 * and hosting server that the first chunk's reply assigns. Subclasses supply the data and the
 * length; open and close bracket an upload and do nothing by default.
 */
package miui.net.micloudrichmedia;

import android.text.TextUtils;

public abstract class UploadSource {
    protected String ext;
    protected String hostingServer;
    /**
     * Byte position of the next chunk; 0 marks the first chunk.
     */
    protected int mOffset;
    protected String tempId;
    protected String type;
    protected String uploadId;

    abstract byte[] getData(int size);

    abstract int getLength();

    void open() {
    }

    void close() {
    }

    public UploadSource(String type, String ext) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(ext)) {
            throw new IllegalArgumentException("The upload file parameters should not be null");
        } else if (!FileTypes.isSupported(type)) {
            throw new IllegalArgumentException(String.format("The type %s is not supported", new Object[]{type}));
        } else if (ext.length() > 5) {
            // Example: the ext "jpeg" passes, while any six-character ext is rejected.
            throw new IllegalArgumentException(String.format("The ext's %s length should not exceeds %d", new Object[]{ext, Integer.valueOf(5)}));
        } else {
            this.type = type;
            this.ext = ext;
            this.tempId = null;
            this.hostingServer = null;
        }
    }

    public String getExt() {
        return this.ext;
    }

    public String getType() {
        return this.type;
    }

    public String getUploadId() {
        return this.uploadId;
    }

    String getHostingServer() {
        return this.hostingServer;
    }

    String getTempId() {
        return this.tempId;
    }

    int getOffset() {
        return this.mOffset;
    }

    boolean isFirstChunk() {
        return this.mOffset == 0;
    }

    boolean isLastChunk(int chunkSize) {
        // Example: with length 1000 and chunk 400, offset 800 is last because 800 + 400 >= 1000;
        // offset 1000 is not, since nothing remains.
        return this.mOffset < getLength() && this.mOffset + chunkSize >= getLength();
    }

    void resetOffset() {
        // Makes isFirstChunk true again, so the next request restarts the upload from the
        // beginning.
        this.mOffset = 0;
    }
}
