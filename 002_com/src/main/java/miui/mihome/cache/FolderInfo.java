package miui.mihome.cache;

import java.util.Map;

public class FolderInfo {
    public String name;
    public String path;
    public long modifiedTime; 		//last modified time
    /**
     * Counts every entry, directories included, so it can exceed children's size.
     */
    public int fileCount;
    public Map<String, CacheFileInfo> children;	//key is the file path
}
