package miui.mihome.resourcebrowser.util;

import java.io.File;
import java.io.Serializable;

/** A file's hash with the modification time and length it was computed for. */
class ResourceHelper$FileHash implements Serializable {
    private static final long serialVersionUID = 1;
    final long mModified;
    final long mSize;
    final String mHash;

    ResourceHelper$FileHash(File file, String hash) {
        this.mModified = file.lastModified();
        this.mSize = file.length();
        this.mHash = hash;
    }
}
