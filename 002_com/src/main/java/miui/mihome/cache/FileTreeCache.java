/*
 * Caches directory snapshots behind soft references, so memory pressure can reclaim them, and
 * keeps at most ten recently used paths. getDirectory normalizes the path, reads the snapshot
 * under the lock, and rebuilds it with loadDirectory when isStale reports it gone or changed on
 * disk. newDirEntry and newFileEntry are hooks that subclasses can override to supply their own
 * entry types.
 */
package miui.mihome.cache;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import miui.mihome.task.FileOps;

public class FileTreeCache {
    /**
     * When an eleventh path is stored, the least recently accessed path is dropped.
     */
    private DataCache<String, SoftReference<DirEntry>> entries = new DataCache(10);

    public DirEntry getDirectory(String path) {
        // loadDirectory builds child paths by appending names directly to this normalized path.
        path = FileOps.addTrailingSeparator(path);
        SoftReference<DirEntry> reference;
        synchronized (this) {
            reference = this.entries.get(path);
        }
        DirEntry result;
        if (reference == null) {
            result = null;
        } else {
            result = reference.get();
        }
        // Reload the directory when the cached copy is missing or out of date
        if (isStale(result)) {
            synchronized (this) {
                if (isStale(result)) {
                    result = loadDirectory(path);
                    if (result != null) {
                        // Only directories that loaded are cached; a path that is not a directory
                        // returns null and is tried again on the next call.
                        this.entries.put(path, new SoftReference(result));
                    }
                }
            }
        }
        return result;
    }

    public boolean isOutdated(String path) {
        path = FileOps.addTrailingSeparator(path);
        SoftReference<DirEntry> ref = this.entries.get(path);
        return isStale(ref == null ? null : ref.get());
    }

    /**
     * A null snapshot counts as stale. A snapshot with fileCount 3 goes stale once a fourth entry
     * appears, even if the modification time still matches.
     */
    protected boolean isStale(DirEntry dir) {
        if (dir != null) {
            File file = new File(dir.path);
            long modifiedTime = file.lastModified();
            String[] files = file.list();
            int fileCount = files == null ? 0 : files.length;
            if (dir.modifiedTime == modifiedTime && dir.fileCount == fileCount) {
                return false;
            }
            return true;
        }
        return true;
    }

    protected DirEntry loadDirectory(String path) {
        File file = new File(path);
        DirEntry dir = null;
        // A missing path or a non-directory yields null. Subdirectories are left out of files
        // because createFileEntry returns null for them, but fileCount still counts every listed
        // entry.
        if (file.isDirectory()) {
            dir = newDirEntry();
            dir.name = file.getName();
            dir.path = path;
            dir.modifiedTime = file.lastModified();
            String[] files = file.list();
            dir.fileCount = files == null ? 0 : files.length;
            dir.files = new HashMap(dir.fileCount);
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    String sPath = path + files[i];
                    if (createFileEntry(sPath, dir) != null) {
                        dir.files.put(sPath, createFileEntry(sPath, dir));
                    }
                }
            }
        }
        return dir;
    }

    protected FileEntry createFileEntry(String path, DirEntry parent) {
        File file = new File(path);
        FileEntry entry = null;
        if (!file.isDirectory()) {
            entry = newFileEntry();
            entry.name = file.getName();
            entry.path = path;
            entry.modifiedTime = file.lastModified();
            entry.length = file.length();
        }
        return entry;
    }

    protected DirEntry newDirEntry() {
        return new DirEntry();
    }

    protected FileEntry newFileEntry() {
        return new FileEntry();
    }
}
