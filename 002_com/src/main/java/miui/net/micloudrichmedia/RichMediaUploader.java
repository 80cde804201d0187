/*
 * Serves an in-memory byte array to the UploadFile base in chunks, computing the array's SHA-1 up
 * front and storing it in digest.
 */
package miui.net.micloudrichmedia;

import java.io.IOException;

import normerio.miui.net.CloudCoder;

public class RichMediaUploader extends UploadFile {
    private byte[] mData;

    public RichMediaUploader(byte[] data, String fileName, String mimeType) {
        super(fileName, mimeType);
        // Empty data is rejected, and a null SHA-1 from CloudCoder is rethrown as an unchecked
        // IOException.
        if (data == null || data.length == 0) {
            throw new IllegalArgumentException("The data to be uploaded should not be null");
        }
        mData = data;
        digest = CloudCoder.getDataSha1Digest(mData);
        if (digest == null) {
            throw sneakyThrow(new IOException("Calculate file sha-1 digest error"));
        }
    }

    @Override
    byte[] getData(int size) {
        byte[] newData = null;
        if (mOffset < getLength()) {
            // Returns at most size bytes starting at mOffset and advances it; e.g. 2500 bytes read
            // with size 1024 yield 1024, 1024 and 452 bytes, then null once the end is reached.
            int newSize = size < (getLength() - mOffset) ? size : (getLength() - mOffset);
            newData = new byte[newSize];
            System.arraycopy(mData, mOffset, newData, 0, newData.length);
            mOffset += newData.length;
        }
        return newData;
    }

    @Override
    int getLength() {
        return mData.length;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
