package miui.net.micloudrichmedia;

import java.io.IOException;

import normerio.miui.net.CloudCoder;

/**
 * Bytes held in memory as an upload, e.g. a message packed as "mms" or "mixin" with ext ".gz".
 * The upload id is the data's SHA-1; each getData hands out the next chunk.
 */
public class ByteArrayUploadSource extends UploadSource {
    private final byte[] data;

    public ByteArrayUploadSource(byte[] data, String type, String ext) throws IOException {
        super(type, ext);
        if (data == null) {
            throw new IllegalArgumentException("The upload data should not be null");
        }
        this.data = data;
        this.uploadId = CloudCoder.getDataSha1Digest(data);
        if (this.uploadId == null) {
            throw new IOException("Calculate data sha-1 digest error");
        }
    }

    @Override
    byte[] getData(int size) {
        if (mOffset >= data.length) {
            return null;
        }
        int length = Math.min(size, data.length - mOffset);
        byte[] chunk = new byte[length];
        System.arraycopy(data, mOffset, chunk, 0, length);
        mOffset += length;
        return chunk;
    }

    @Override
    int getLength() {
        return data.length;
    }
}
