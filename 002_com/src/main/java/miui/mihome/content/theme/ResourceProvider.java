package miui.mihome.content.theme;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Opens the entries of one theme package: a zip file, or a folder, at the given path. reload()
 * reopens it when its modification time changes.
 */
public class ResourceProvider {
    private final File mFile;
    private ZipFile mZip;
    private long mModified = -1;

    public ResourceProvider(File file) {
        mFile = file;
        reload();
    }

    /** Returns true when the package appeared, vanished or changed since the last call. */
    public synchronized boolean reload() {
        long modified = mFile.exists() ? mFile.lastModified() : 0;
        if (modified == mModified) {
            return false;
        }
        mModified = modified;
        if (mZip != null) {
            try {
                mZip.close();
            } catch (IOException e) {
            }
            mZip = null;
        }
        if (mFile.isFile()) {
            try {
                mZip = new ZipFile(mFile);
            } catch (IOException e) {
                mZip = null;
            }
        }
        return true;
    }

    public synchronized boolean hasResource(String name) {
        if (mZip != null) {
            return mZip.getEntry(name) != null;
        }
        return mFile.isDirectory() && new File(mFile, name).isFile();
    }

    public synchronized ResourceStream open(String name) {
        try {
            if (mZip != null) {
                ZipEntry entry = mZip.getEntry(name);
                return entry == null ? null
                        : new ResourceStream(this, mZip.getInputStream(entry), entry.getSize(), name);
            }
            File file = new File(mFile, name);
            return file.isFile()
                    ? new ResourceStream(this, new FileInputStream(file), file.length(), file.getPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
