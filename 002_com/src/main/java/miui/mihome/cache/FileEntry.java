/*
 * Snapshot of one non-directory file: name, path, modification time and length.
 */
package miui.mihome.cache;

public class FileEntry {
    public long length;
    public long modifiedTime;
    public String name;
    public String path;
}
