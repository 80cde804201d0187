/*
 * Serializable value pairing a local path with an online path, either of which may be null.
 * Equality and hashing both depend on exactly these two fields, so two entries with the same paths
 * are interchangeable in hash-based collections.
 */
package miui.mihome.resourcebrowser.model;

import java.io.Serializable;

public class PathEntry implements Serializable {
    public static final String LOCAL_PATH = "localPath";
    public static final String ONLINE_PATH = "onlinePath";
    private static final long serialVersionUID = 1;
    private String localPath;
    private String onlinePath;

    public PathEntry() {
    }

    public PathEntry(String localPath, String onlinePath) {
        this.localPath = localPath;
        this.onlinePath = onlinePath;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getOnlinePath() {
        return this.onlinePath;
    }

    public void setOnlinePath(String onlinePath) {
        this.onlinePath = onlinePath;
    }

    @Override
    public int hashCode() {
        // Null paths hash as 0, so an entry with both paths null hashes to (0 + 31) * 31 + 0 =
        // 961.
        return (((this.localPath == null ? 0 : this.localPath.hashCode()) + 31) * 31) + (this.onlinePath == null ? 0 : this.onlinePath.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact same runtime class, so a subclass instance never equals a plain
        // PathEntry.
        if (getClass() != obj.getClass()) {
            return false;
        }
        PathEntry other = (PathEntry) obj;
        if (!equals(this.localPath, other.localPath)) {
            return false;
        }
        if (!equals(this.onlinePath, other.onlinePath)) {
            return false;
        }
        return true;
    }

    /**
     * Null-safe comparison: two nulls are equal, and null against a non-null value is unequal.
     */
    private boolean equals(Object obj1, Object obj2) {
        return obj1 == obj2 || (obj1 != null && obj2 != null && obj1.equals(obj2));
    }
}
