/*
 * Keeps snapshots of directory listings keyed by path, held through soft references so the
 * collector can drop them when memory runs low. getFolderInfo adds a trailing separator to the
 * path, looks up the snapshot and rebuilds it with loadFolder when needsRefresh finds it missing
 * or out of date. loadFolder calls loadFile for each entry to record the name, path, modification
 * time and length of entries that are not directories. A snapshot counts as current while the
 * folder's lastModified and entry count both match the stored ones. The new*Info and load* methods
 * are protected so subclasses can supply their own info objects.
 */
package miui.mihome.cache;

import miui.mihome.task.FileOps;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class FolderInfoCache {
    private DataCache<String, SoftReference<FolderInfo>> folderCache;

    public FolderInfoCache() {
        folderCache = new DataCache(10);
    }

    public FolderInfo getFolderInfo(String path) {
        // Normalizing the key first means "a/b" and "a/b/" share one entry, and loadFolder can
        // build child paths by plain concatenation.
        path = FileOps.addTrailingSeparator(path);
        SoftReference<FolderInfo> ref;
        synchronized (this) {
            ref = folderCache.get(path);
        }
        FolderInfo folderInfo = ref == null ? null : ref.get();
        if (needsRefresh(folderInfo)) {
            synchronized (this) {
                if (needsRefresh(folderInfo)) {
                    folderInfo = loadFolder(path);
                    // A null result, when the path is not a directory, is returned but not cached,
                    // so each later call tries to load it again.
                    if (folderInfo != null) folderCache.put(path, new SoftReference(folderInfo));
                }
            }
        }
        return folderInfo;
    }

    public boolean isStale(String path) {
        path = FileOps.addTrailingSeparator(path);
        SoftReference<FolderInfo> ref = folderCache.get(path);
        FolderInfo folderInfo = ref == null ? null : ref.get();
        return needsRefresh(folderInfo);
    }

    protected boolean needsRefresh(FolderInfo folderInfo) {
        if (folderInfo == null) {
            return true;
        }
        File folder = new File(folderInfo.path);
        long modifiedTime = folder.lastModified();
        String folderList[] = folder.list();
        // A null listing counts as zero entries, the same rule loadFolder uses, so the stored
        // count and the current count are compared like for like.
        int fileCount = folderList == null ? 0 : folderList.length;
        // Example: a snapshot taken with 5 entries is stale once a sixth file appears, even if the
        // folder's timestamp reads the same.
        return folderInfo.modifiedTime != modifiedTime || folderInfo.fileCount != fileCount;
    }

    protected FolderInfo loadFolder(String path) {
        FolderInfo folderInfo = null;
        File folder = new File(path);
        if (folder.isDirectory()) {
            folderInfo = newFolderInfo();
            folderInfo.name = folder.getName();
            folderInfo.path = path;
            folderInfo.modifiedTime = folder.lastModified();
            String folderList[] = folder.list();
            folderInfo.fileCount = folderList == null ? 0 : folderList.length;
            folderInfo.children = new HashMap<String, CacheFileInfo>(folderInfo.fileCount);
            if (folderList != null) {
                for (int i = 0; i < folderList.length; i++) {
                    // path ends with a separator, so for path "/x/" and entry "a.png" the key is
                    // "/x/a.png". Subdirectories get no CacheFileInfo and are left out of
                    // children, but they still count in fileCount.
                    String filePath = path + folderList[i];
                    if (loadFile(filePath, folderInfo) != null) {
                        folderInfo.children.put(filePath, loadFile(filePath, folderInfo));
                    }
                }
            }
        }
        return folderInfo;
    }

    protected CacheFileInfo loadFile(String path, FolderInfo currentFolderInfo) {
        CacheFileInfo fileInfo = null;
        File file = new File(path);
        if (!file.isDirectory()) {
            fileInfo = newFileInfo();
            fileInfo.name = file.getName();
            fileInfo.path = path;
            fileInfo.modifiedTime = file.lastModified();
            fileInfo.length = file.length();
        }
        return fileInfo;
    }

    protected FolderInfo newFolderInfo() {
        return new FolderInfo();
    }

    protected CacheFileInfo newFileInfo() {
        return new CacheFileInfo();
    }

}
