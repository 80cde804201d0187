/*
 * Holds shared migration state: titles keyed by the fixed folder ids 1, 2 and 4, and a running
 * flag.
 */
package miui.mihome.migrate;

import java.util.HashMap;

public class MigrateConstants {
	public static final HashMap<Long, String> folderTitles = new HashMap<Long, String>();
	static{
		folderTitles.put(1L, "commonTools");
		folderTitles.put(2L, "systemTools");
		folderTitles.put(4L, "game");
	}
	
	public static boolean migrationRunning = false;
}
