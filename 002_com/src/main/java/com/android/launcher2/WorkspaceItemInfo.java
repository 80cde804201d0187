/*
 * Holds one launcher item's database row: identity, type, container, screen, cell position and
 * span, launch count and flag bits. It reads the row from a Cursor by fixed column positions and
 * writes it back to ContentValues by column name. It can also copy positions between items, encode
 * icons as PNG, and throttle repeated clicks.
 */
package com.android.launcher2;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Represents an item in the launcher.
 */
public class WorkspaceItemInfo implements Cloneable {

    public WorkspaceItemInfo() {
    }

    public WorkspaceItemInfo(Cursor c) {
        initFromCursor(c);
    }

    /**
     * Columns are read by position, not name, so the cursor's projection must match these indices.
     * Null cell or screen columns become 0, while the other columns are read directly.
     */
    public void initFromCursor(Cursor c) {
        id = c.getLong(0);
        cellX = c.isNull(11) ? 0 : c.getInt(11);
        cellY = c.isNull(12) ? 0 : c.getInt(12);
        spanX = c.getInt(13);
        spanY = c.getInt(14);
        screenId = c.isNull(10) ? 0 : c.getLong(10);
        itemType = c.getInt(8);
        container = c.getLong(7);
        launchCount = c.getInt(17);
        itemFlags = c.getInt(19);
    }

    public void toContentValues(ContentValues values) {
        values.put("itemType", itemType);
        // A placeholder writes only its item type, leaving position, span, launch count and flags
        // out of the values.
        if (!isPlaceholder) {
            values.put("container", container);
            values.put("screen", screenId);
            values.put("cellX", cellX);
            values.put("cellY", cellY);
            values.put("spanX", spanX);
            values.put("spanY", spanY);
            values.put("launchCount", launchCount);
            values.put("itemFlags", itemFlags);
        }
    }

    public static byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // PNG is lossless, so the output keeps the bitmap's full pixel data.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        return os.toByteArray();
    }

    public static void putIcon(ContentValues values, Bitmap icon) {
        // A null icon leaves the values untouched instead of storing an empty entry.
        if (icon != null) {
            values.put("icon", compressBitmap(icon));
        }
    }

    public boolean hasFlagOne() {
        return (itemFlags & 1) != 0;
    }

    public boolean hasFlagFour() {
        return (itemFlags & 4) != 0;
    }

    public boolean hasFlagEight() {
        return (itemFlags & 8) != 0;
    }

    public boolean hasFlagTwoOrFixed() {
        // Either the isFixed field or bit 2 of itemFlags makes this true.
        return (isFixed || (itemFlags & 2) != 0);
    }

    public boolean hasFlagSixteen() {
        return (itemFlags & 0x10) != 0;
    }

    public long id = -1;

    public int itemType;

    /**
     * The id of the container that holds this item.
     */
    public long container = -1;

    /**
     * Indicates the screen in which the item sits.
     */
    public long screenId = -1;

    /**
     * Indicates the X position of the associated cell.
     */
    public int cellX = -1;

    /**
     * Indicates the Y position of the associated cell.
     */
    public int cellY = -1;

    /**
     * Indicates the X cell span.
     */
    public int spanX = 1;

    /**
     * Indicates the Y cell span.
     */
    public int spanY = 1;

    public int launchCount = 0;

    public boolean isPlaceholder = false;

    public boolean isFixed = false;

    public int itemFlags;

    @Override
    public String toString() {
        return "Item(id=" + this.id + " type=" + this.itemType + ", screenId = " + this.screenId + ", pos = (" + this.cellX + ", " + this.cellY + "))";
    }

    public void incrementLaunchCount() {
        ++launchCount;
    }

    @Override
    public WorkspaceItemInfo clone() {
        try {
            // The superclass clone copies every field, including the click-throttle timestamp.
            return (WorkspaceItemInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    public void copyPositionFrom(WorkspaceItemInfo ci) {
        container = ci.container;
        screenId = ci.screenId;
        cellX = ci.cellX;
        cellY = ci.cellY;
    }

    public void readPositionFromValues(ContentValues values) {
        // All four keys must be present with non-null values; a missing one yields null, which
        // fails when unboxed into these primitive fields.
        container = values.getAsLong("container");
        screenId = values.getAsLong("screen");
        cellX = values.getAsInteger("cellX");
        cellY = values.getAsInteger("cellY");
    }

    private int clickIntervalMs = 500;
    private long lastClickTime;

    /**
     * 获取用户点击是否有效,若两次点击相差500毫秒则视为无效
     */
    public boolean isClickable() {
        // The timestamp is updated even when the click is rejected. Calls at 0, 300 and 900 ms
        // therefore return false at 300 (300 ms gap) and true at 900 (600 ms gap).
        long now = System.currentTimeMillis();
        boolean isClickable = now - lastClickTime > clickIntervalMs;
        lastClickTime = now;
        return isClickable;
    }

}
