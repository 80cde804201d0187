package normerio.miui.util;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

/**
 * Opens one image source as often as a decoder needs it: a file, an entry of a zip file (a theme
 * package), or a content URI. Each get() gives a new stream; close() closes what is open.
 */
public class InputStreamLoader {
    private final String mPath;
    private final String mEntry;
    private final Context mContext;
    private final Uri mUri;
    private ZipFile mZip;
    private InputStream mStream;

    public InputStreamLoader(String path) {
        this(path, null);
    }

    public InputStreamLoader(String zipPath, String entry) {
        mPath = zipPath;
        mEntry = entry;
        mContext = null;
        mUri = null;
    }

    public InputStreamLoader(Context context, Uri uri) {
        mPath = null;
        mEntry = null;
        mContext = context;
        mUri = uri;
    }

    /** A new stream from the start of the source, or null when it can't be opened. */
    public InputStream get() {
        close();
        try {
            if (mUri != null) {
                mStream = mContext.getContentResolver().openInputStream(mUri);
            } else if (mEntry != null) {
                mZip = new ZipFile(mPath);
                java.util.zip.ZipEntry entry = mZip.getEntry(mEntry);
                mStream = entry == null ? null : mZip.getInputStream(entry);
            } else {
                mStream = new FileInputStream(mPath);
            }
        } catch (IOException e) {
            mStream = null;
        } catch (SecurityException e) {
            mStream = null;
        }
        return mStream;
    }

    public void close() {
        ming.util.IOUtils.closeQuietly(mStream);
        ming.util.IOUtils.closeQuietly(mZip);
        mStream = null;
        mZip = null;
    }
}
