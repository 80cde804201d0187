/*
 * Base for items read from another launcher's favorites cursor, holding the shared placement
 * fields. fromCursor picks the subclass from itemType: 0 or 1 gives an app and 2 or 3 a folder,
 * plus two extra codes for one source launcher. It fills the shared fields with readCommonFields
 * before the subclass's readFields, and returns the item only if both succeed, otherwise null.
 */
package miui.mihome.migrate2;

import android.content.Context;
import android.database.Cursor;

import miui.mihome.migrate.HomeMigrateDataManager;

public abstract class MigrateType {
	protected abstract boolean readFields(Context context, Cursor cursor);

	public int itemType;
	/**
	 * This value stays when the cursor has no container column.
	 */
	public int container = -100;
	public int screen = 0;
	public int cellX = 0;
	public int cellY = 0;

	public static MigrateType fromCursor(Context context, Cursor cursor) {
		try {
			int itemType = cursor.getInt(cursor.getColumnIndexOrThrow("itemType"));
			MigrateType item = null;
			switch (itemType) {
			case 0:
			case 1:
				item = new MigrateApp();
				break;
			case 2:
			case 3:
				item = new MigrateFolder();
				break;
			default:
				break;
			}
			// the BBK launcher uses its own item type codes
			if (item == null && "com.bbk.launcher2".equals(HomeMigrateDataManager.sDefaultHomePackage)) {
				switch (itemType) {
				case 30:
					item = new MigrateApp();
					break;
				case 40:
					item = new MigrateFolder();
					break;
				default:
					break;
				}
			}
			// The && short-circuits, so readFields runs only after readCommonFields succeeds.
			if (item != null && item.readCommonFields(context, cursor) && item.readFields(context, cursor)) {
				return item;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected boolean readCommonFields(Context context, Cursor cursor) {
		try {
			itemType = cursor.getInt(cursor.getColumnIndexOrThrow("itemType"));
			// The extra codes are mapped to the standard ones, 30 to 0 (app) and 40 to 2 (folder),
			// so later code sees one numbering.
			if ("com.bbk.launcher2".equals(HomeMigrateDataManager.sDefaultHomePackage)) {
				if (itemType == 30) {
					itemType = 0;
				} else if (itemType == 40) {
					itemType = 2;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		try {
			// Placement columns are optional: getColumnIndex gives -1 when a column is absent, and
			// the default is used. A failure in this block is logged but still counts as success.
			int containerIndex = cursor.getColumnIndex("container");
			int screenIndex;
			// One source launcher names the screen column screenId.
			if ("com.oppo.launcher".equals(HomeMigrateDataManager.sDefaultHomePackage)) {
				screenIndex = cursor.getColumnIndex("screenId");
			} else {
				screenIndex = cursor.getColumnIndex("screen");
			}
			int cellXIndex = cursor.getColumnIndex("cellX");
			int cellYIndex = cursor.getColumnIndex("cellY");

			container = containerIndex != -1 ? cursor.getInt(containerIndex) : -100;
			screen = screenIndex != -1 ? cursor.getInt(screenIndex) : 0;
			cellX = cellXIndex != -1 ? cursor.getInt(cellXIndex) : 0;
			cellY = cellYIndex != -1 ? cursor.getInt(cellYIndex) : 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public String toString() {
		return "MigrateType: itemType = " + itemType + ", container = " + container + ", screen = " + screen + ", cellX = " + cellX + ", cellY = " + cellY;
	}
}
