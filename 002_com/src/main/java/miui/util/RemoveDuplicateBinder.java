/*
 * Opens an input stream from one configured source: an InputStreamSource, a content Uri, a zip
 * entry, a file path or a byte array. openStream first closes any earlier stream, then takes the
 * first source set, in that order. It wraps non-array streams in a 16 KB buffer and returns null
 * on any failure. close releases the stream and the zip file.
 */
package miui.util;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

public class RemoveDuplicateBinder {
    private Context mContext;
    private InputStream mInputStream;
    private String mPath;
    private Uri mUri;
    private String zipPath;
    private InputStreamSource source;
    ByteArrayInputStream byteArrayStream;
    private ZipFile zipFile;

    public RemoveDuplicateBinder(String str) {
        this.mPath = str;
    }

    public RemoveDuplicateBinder(Context context, Uri uri) {
        // A file Uri becomes a plain path, so it is read through FileInputStream instead of the
        // ContentResolver.
        if ("file".equals(uri.getScheme())) {
            this.mPath = uri.getPath();
            return;
        }
        this.mContext = context;
        this.mUri = uri;
    }

    public RemoveDuplicateBinder(String zipPath, String path) {
        this.zipPath = zipPath;
        this.mPath = path;
    }

    public RemoveDuplicateBinder(byte[] bArr) {
        this.byteArrayStream = new ByteArrayInputStream(bArr);
    }

    public InputStream openStream() {
        close();
        try {
            if (this.source != null) {
                this.mInputStream = this.source.getInputStream();
            } else if (this.mUri != null) {
                this.mInputStream = this.mContext.getContentResolver().openInputStream(this.mUri);
            } else if (this.zipPath != null) {
                this.zipFile = new ZipFile(this.zipPath);
                this.mInputStream = this.zipFile.getInputStream(this.zipFile.getEntry(this.mPath));
            } else if (this.mPath != null) {
                this.mInputStream = new FileInputStream(this.mPath);
            } else if (this.byteArrayStream != null) {
                // Rewinding lets each open reread the bytes from the start. Closing a
                // ByteArrayInputStream has no effect, so it can be reused.
                this.byteArrayStream.reset();
                this.mInputStream = this.byteArrayStream;
            }
        } catch (Exception e) {
            this.mInputStream = null;
        }
        if (!(this.mInputStream == null || (this.mInputStream instanceof ByteArrayInputStream))) {
            this.mInputStream = new BufferedInputStream(this.mInputStream, 16384);
        }
        return this.mInputStream;
    }

    public void close() {
        try {
            if (this.mInputStream != null) {
                this.mInputStream.close();
            }
            if (this.zipFile != null) {
                this.zipFile.close();
            }
        } catch (IOException e) {
        }
    }
}
