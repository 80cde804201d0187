package miui.mihome.content.res;

import android.content.res.Resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * One layer's theme package: the file or folder named resName under the source's path. A file is
 * read as a zip. Its values come from ThemeConfig.VALUES_ENTRY; reload() reopens it when its
 * modification time changes.
 */
public class ResourceStore {
    private final ResourceSource mSource;
    private final File mFile;
    private final Resources mResources;
    private ThemeConfig mValues = new ThemeConfig();
    private ZipFile mZip;
    private long mModified = -1;

    public static ResourceStore open(ResourceSource source, String resName, Resources resources) {
        return new ResourceStore(source, new File(source.path, resName), resources);
    }

    private ResourceStore(ResourceSource source, File file, Resources resources) {
        mSource = source;
        mFile = file;
        mResources = resources;
    }

    public boolean exists() {
        return mFile.exists();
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
        mValues = new ThemeConfig();
        if (mFile.isFile()) {
            try {
                mZip = new ZipFile(mFile);
            } catch (IOException e) {
                mZip = null;
            }
        }
        if (mSource.integersEnabled || mSource.textsEnabled) {
            try (InputStream in = openStream(ThemeConfig.VALUES_ENTRY)) {
                if (in != null) {
                    mValues.parse(in, mResources, mSource.integersEnabled, mSource.textsEnabled);
                }
            } catch (Exception e) {
                // A broken values entry leaves the layer without values.
            }
        }
        return true;
    }

    public boolean hasValue() {
        return mValues.integers.size() > 0 || mValues.texts.size() > 0;
    }

    public synchronized boolean hasResource(String name) {
        if (mZip != null) {
            return mZip.getEntry(name) != null;
        }
        return mFile.isDirectory() && new File(mFile, name).isFile();
    }

    public Integer getInteger(int resId) {
        return mValues.getInteger(resId);
    }

    public CharSequence getText(int resId) {
        return mValues.getText(resId);
    }

    public synchronized ResourceStream findEntry(String name) {
        if (!mSource.filesEnabled) {
            return null;
        }
        try {
            if (mZip != null) {
                ZipEntry entry = mZip.getEntry(name);
                return entry == null ? null : new ResourceStream(this, mZip.getInputStream(entry), entry.getSize());
            }
            File file = new File(mFile, name);
            return file.isFile() ? new ResourceStream(this, new FileInputStream(file), file.length()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private InputStream openStream(String name) throws IOException {
        if (mZip != null) {
            ZipEntry entry = mZip.getEntry(name);
            return entry == null ? null : mZip.getInputStream(entry);
        }
        File file = new File(mFile, name);
        return file.isFile() ? new FileInputStream(file) : null;
    }
}
