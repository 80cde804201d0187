/*
 * Builds migrate items from a source launcher cursor. fromCursor picks the subclass from itemType,
 * fills the shared position fields with readBaseFields, and then lets the subclass read its own
 * columns; if any step fails it returns null.
 */
package miui.mihome.migrate.item;

import android.content.Context;
import android.database.Cursor;

import miui.mihome.migrate.MigrateDataManager;

public abstract class MigrateItem {
    public int itemType;
    /**
     * These defaults stand in for columns the source cursor does not have.
     */
    public int container = -100;
    public int screen = 0;
    public int cellX = 0;
    public int cellY = 0;

    public static MigrateItem fromCursor(Context context, Cursor c) {
        MigrateItem item = null;
        try{
            int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
            int itemType = c.getInt(itemTypeIndex);

            // itemType 0 or 1 makes an app and 2 or 3 a folder; any other type gives null.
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

            if ((item != null) && item.readBaseFields(context, c)) {
                if (item.readFromCursor(context, c)) {
                    return item;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only a missing itemType makes this fail; errors while reading position columns are logged,
     * and the fields read so far are kept.
     */
    protected boolean readBaseFields(Context context, Cursor c) {
        
        try{
            int itemTypeIndex = c.getColumnIndexOrThrow("itemType");

            itemType = c.getInt(itemTypeIndex);
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }

        try{
            int containerIndex = c.getColumnIndex("container");
            int screenIndex;
            // For that launcher package the screen is read from the "screenId" column instead of
            // "screen".
            if ("com.oppo.launcher".equals(MigrateDataManager.LAUNCHER_PACKAGE)) {
                screenIndex = c.getColumnIndex("screenId");
            } else {
                screenIndex = c.getColumnIndex("screen");
            }
            int cellXIndex = c.getColumnIndex("cellX");
            int cellYIndex = c.getColumnIndex("cellY");

            container = 
                containerIndex != -1 ?
                c.getInt(containerIndex) : -100;

            screen =
                screenIndex != -1 ?
                c.getInt(screenIndex) : 0;
            cellX =
                cellXIndex != -1 ?
                c.getInt(cellXIndex) : 0;
            cellY =
                cellYIndex != -1 ?
                c.getInt(cellYIndex) : 0;
        }catch(Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    protected abstract boolean readFromCursor(Context context, Cursor c);

    public String toString() {
        return "MigrateType: itemType = " + itemType +
               ", container = " + container + ", screen = " + screen + ", cellX = " + cellX + ", cellY = " + cellY;
    }
}
