/*
 * Mutable holder with public fields for a name, path, length and modification time.
 */
package miui.mihome.cache;

public class CacheFileInfo {
    public long length;
    public long modifiedTime;
    public String name;
    public String path;
}
