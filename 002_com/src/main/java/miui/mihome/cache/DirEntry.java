/*
 * Snapshot of one directory, with its file entries keyed by full path.
 */
package miui.mihome.cache;

import java.util.Map;

public class DirEntry {
    public int fileCount;
    public Map<String, FileEntry> files;
    public long modifiedTime;
    public String name;
    public String path;
}
