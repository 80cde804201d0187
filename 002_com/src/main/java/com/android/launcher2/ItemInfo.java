package com.android.launcher2;

import android.content.ComponentName;
import android.content.ContentValues;
import android.database.Cursor;

/**
 * An item of the home screen (shortcut, folder, widget, gadget) as the loader, the model and the
 * provider handle it. Its fields and cursor/values mapping are those of WorkspaceItemInfo, the
 * same class under the other version's name; these are the names this version calls.
 */
public class ItemInfo extends WorkspaceItemInfo {
    /** The favorites columns in the order that load and the loader read them by index. */
    public static final class ItemQuery {
        public static final String[] COLUMNS = {
            "_id", "intent", "title", "iconType", "icon", "iconPackage", "iconResource",
            "container", "itemType", "appWidgetId", "screen", "cellX", "cellY", "spanX", "spanY",
            "uri", "displayMode", "launchCount", "sortMode", "itemFlags"
        };
    }

    public ItemInfo() {
    }

    /** Fills the item from a favorites row, as initFromCursor does. */
    public void load(Cursor c) {
        initFromCursor(c);
    }

    /** Writes the item's columns for an insert or update, as toContentValues does. */
    public void onAddToDatabase(ContentValues values) {
        toContentValues(values);
    }

    /** Takes back the position that values hold, as written by onAddToDatabase. */
    public void loadPosition(ContentValues values) {
        if (values.containsKey("screen")) {
            container = values.getAsLong("container");
            screenId = values.getAsLong("screen");
            cellX = values.getAsInteger("cellX");
            cellY = values.getAsInteger("cellY");
        }
    }

    /** The component the item starts; a shortcut names it, a plain item has none. */
    public ComponentName getComponentName() {
        return null;
    }

    /** Lets go of views and bitmaps bound to the item; a plain item holds none. */
    public void unbind() {
    }

    /** A plain item carries no icon of the user's. */
    public boolean isCustomizedIcon() {
        return false;
    }
}
