/*
 * Holds a static lookup from the built-in folder ids 1, 2 and 4 to category keys, filled once when
 * the class loads.
 */
package miui.mihome.migrate;

import java.util.HashMap;

public class FolderTitles {

    public static boolean migrated = false;
    // built-in folder id -> folder category
    public static final HashMap<Long, String> titlesById;

    static {
        HashMap<Long, String> hashMap = new HashMap<Long, String>();
        titlesById = hashMap;
        hashMap.put(1L, "commonTools");
        titlesById.put(2L, "systemTools");
        titlesById.put(4L, "game");
    }
}
