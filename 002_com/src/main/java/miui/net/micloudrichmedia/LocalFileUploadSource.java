/*
 * Upload source backed by a file on disk and read in chunks. The constructor only checks the path
 * and hashes the file with SHA-1; open must be called before getLength or getData return anything,
 * and close releases the handle. getData reads from the inherited mOffset and moves it forward by
 * the bytes read, so successive calls walk the file from front to back.
 */
package miui.net.micloudrichmedia;

import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import normerio.miui.net.CloudCoder;

public class LocalFileUploadSource extends UploadFile {
    private RandomAccessFile file;
    private String filePath;

    public LocalFileUploadSource(String filePath, String tag, String type) {
        super(tag, type);
        try {
            if (TextUtils.isEmpty(filePath)) {
                throw new IllegalArgumentException("The upload file parameters should not be null");
            }
            this.filePath = filePath;
            // The whole file is hashed here in the constructor, and a null digest is reported as
            // an IOException, which the catch below throws unchecked.
            this.digest = CloudCoder.getFileSha1Digest(this.filePath);
            if (this.digest == null) {
                throw new IOException("Calculate file sha-1 digest error");
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    void close() throws IOException {
        if (this.file != null) {
            this.file.close();
        }
        // Clearing the field lets a second close do nothing and makes getLength report 0
        // afterwards.
        this.file = null;
    }

    @Override
    void open() throws FileNotFoundException {
        this.file = new RandomAccessFile(this.filePath, "r");
    }

    @Override
    int getLength() throws IOException {
        // The length is cast to int and reads as 0 while the file is not open.
        return this.file == null ? 0 : (int) this.file.length();
    }

    @Override
    byte[] getData(int maxSize) throws IOException {
        byte[] data = null;
        if (this.file != null && ((long) this.mOffset) < this.file.length()) {
            // The chunk is the smaller of maxSize and the bytes left: length 250000, offset 204800
            // and maxSize 102400 give a 45200-byte array.
            if (maxSize < getLength() - this.mOffset) {
                data = new byte[maxSize];
            } else {
                data = new byte[(getLength() - this.mOffset)];
            }
            this.file.seek((long) this.mOffset);
            this.file.read(data);
            this.mOffset += data.length;
        }
        // Null means the file is closed or the offset has reached its end.
        return data;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
