package miui.net.micloudrichmedia;

import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Abstract source of upload bytes whose constructor checks the type and extension. Subclasses
 * supply getLength and getData, while open and close default to doing nothing. Between chunk
 * requests it holds state set after creation: tempId and hostingServer, which non-first or mixin
 * chunks require, and mOffset, which marks the upload position.
 */
public abstract class UploadFile {

    protected String mType;

    protected String extension;

    protected String digest;

    protected String tempId;

    protected String hostingServer;

    /**
     * Zero means the first chunk. isFirstChunk, getBaseUrl and the param rules all depend on this
     * value.
     */
    protected int mOffset;

    /*
     * The common interfaces
     */
    abstract int getLength() throws IOException;

    abstract byte[] getData(int offset) throws IOException;

    void open() throws FileNotFoundException {
    }

    void close() throws IOException {
    }

    public UploadFile(String type, String fileExtension) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(fileExtension)) {
            throw new IllegalArgumentException(
                    "The upload file parameters should not be null");
        }
        // Check whether the type is supported
        if (!FileTypes.isSupported(type)) {
            throw new IllegalArgumentException(String.format(
                    "The type %s is not supported", type));
        }

        // At most five characters are allowed: "jpeg" passes, while a six-character extension is
        // rejected.
        if (fileExtension.length() > 5) {
            throw new IllegalArgumentException(String.format(
                    "The ext's %s length should not exceeds %d",
                    fileExtension, 5));
        }

        this.mType = type;
        this.extension = fileExtension;
        // Both start as null, so only a non-mixin first chunk can be sent before they are set.
        this.tempId = null;
        this.hostingServer = null;
    }

    public String getExtension() {
        return extension;
    }

    public String getType() {
        return mType;
    }

    public String getDigest() {
        return digest;
    }

    String getHostingServer() {
        return hostingServer;
    }

    void setHostingServer(String hostingServer) {
        this.hostingServer = hostingServer;
    }

    String getTempId() {
        return tempId;
    }

    void setTempId(String tempId) {
        this.tempId = tempId;
    }

    int getOffset() {
        return mOffset;
    }

    boolean isFirstChunk() {
        return mOffset == 0;
    }

    /**
     * True only when the next upload of uploadSize bytes covers the last byte. With length 10000,
     * offset 8000 and size 4096, 8000 < 10000 and 12096 >= 10000 give true, while offset 10000
     * gives false.
     */
    boolean reachesEnd(int uploadSize) throws IOException {
        return mOffset < getLength() && (mOffset + uploadSize) >= getLength();
    }

    void resetOffset() {
        mOffset = 0;
    }
}
