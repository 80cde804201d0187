/*
 * Serves an in-memory byte array to the upload logic of UploadSource in chunks, using the array's
 * SHA-1 digest as the upload id.
 */
package miui.net.micloudrichmedia;

import java.io.IOException;

import normerio.miui.net.CloudCoder;

public class MiCloudRichMediaUpload extends UploadSource {
    private byte[] mData;

    /**
     * Null or empty data is rejected, and a null digest aborts with IOException, so a built object
     * always has data and an upload id.
     */
    public MiCloudRichMediaUpload(byte[] data, String uploadUrl, String tokenId) throws IOException {
        super(uploadUrl, tokenId);
        if (data == null || data.length == 0) {
            throw new IllegalArgumentException("The data to be uploaded should not be null");
        }
        this.mData = data;
        this.uploadId = CloudCoder.getDataSha1Digest(this.mData);
        if (this.uploadId == null) {
            throw new IOException("Calculate file sha-1 digest error");
        }
    }

    /**
     * Returns the next chunk of at most size bytes and advances mOffset, e.g. 2500 bytes read with
     * size 1024 give 1024, 1024 and 452 bytes, then null once the offset reaches the end.
     */
    @Override
    byte[] getData(int size) {
        if (this.mOffset < getLength()) {
            byte[] read = size < getLength() - this.mOffset ? new byte[size] : new byte[(getLength() - this.mOffset)];
            System.arraycopy(this.mData, this.mOffset, read, 0, read.length);
            this.mOffset += read.length;
            return read;
        }
        return null;
    }

    @Override
    int getLength() {
        return this.mData.length;
    }
}
