/*
 * Holds a folder's shortcuts in an ordered list, plus an optional placeholder shortcut that may
 * sit as the last element. count, addItem and removeMatchingItems all treat that trailing
 * placeholder as outside the folder's real contents. The rank of each shortcut is kept in its
 * cellX. updatePlaceholderRank keeps the placeholder's rank above every real item. A change to the
 * contents is reported through notifyDataSetChanged, which also sets the placeholder's title.
 */
package com.android.launcher2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class FolderInfo extends ItemInfo {
    private static String TAG = "FolderInfo";
    boolean opened;
    private AppListAdapter adapter = null;
    ArrayList<ShortcutInfo> contents = new ArrayList<>();
    private String defaultTitle = null;
    private FolderIcon folderIcon;
    public FolderCallbacks listener = null;
    public ShortcutInfo placeholderItem = null;
    public CharSequence title;

    public FolderInfo() {
        this.itemType = LauncherSettings.Favorites.ITEM_TYPE_FOLDER;
    }

    public FolderInfo(Cursor c) {
        initFromCursor(c);
    }

    @Override
    public void initFromCursor(Cursor c) {
        super.initFromCursor(c);
        // Column 2 of the cursor holds the folder title.
        this.title = c.getString(2);
    }

    public void addItem(ShortcutInfo item) {
        // New items go in front of a trailing placeholder so that it stays last.
        if (hasTrailingPlaceholder()) {
            this.contents.add(count(), item);
        } else {
            this.contents.add(item);
        }
        updatePlaceholderRank();
    }

    public void addItemInOrder(ShortcutInfo item, boolean child) {
        // With child set, the item gets the next rank after the highest one. In an empty folder
        // getMaxRank returns 0, so the first such item gets rank 1.
        if (child) {
            item.cellX = getMaxRank() + 1;
        }
        addItem(item);
        item.container = this.id;
    }

    public boolean containsItem(ShortcutInfo item) {
        return this.contents == null ? false : this.contents.contains(item);
    }

    /**
     * The placeholder's rank becomes the larger of the real-item count and the highest rank plus
     * one. For example, with real items at cellX 0 and 4, count is 2 and the highest rank is 4, so
     * the placeholder gets 5.
     */
    public void updatePlaceholderRank() {
        if (this.placeholderItem != null) {
            this.placeholderItem.cellX = Math.max(count(), getMaxRank() + 1);
        }
    }

    /**
     * The scan skips the placeholder and starts from 0. An empty folder, or one holding only the
     * placeholder, therefore gives 0.
     */
    private int getMaxRank() {
        int max = 0;
        Iterator<ShortcutInfo> iterator = this.contents.iterator();
        while (iterator.hasNext()) {
            ShortcutInfo i = iterator.next();
            if (i != this.placeholderItem && max <= i.cellX) {
                max = i.cellX;
            }
        }
        return max;
    }

    public ShortcutInfo getPlaceholderItem() {
        return this.placeholderItem;
    }

    public void setPlaceholderItem(ShortcutInfo placeholderItem) {
        this.placeholderItem = placeholderItem;
    }

    public boolean hasTrailingPlaceholder() {
        return this.contents.size() > 0 && ((ShortcutInfo) this.contents.get(this.contents.size() - 1)).equals(this.placeholderItem);
    }

    public void setFolderIcon(FolderIcon icon) {
        this.folderIcon = icon;
    }

    public FolderIcon getFolderIcon() {
        return this.folderIcon;
    }

    public void removeItem(ItemInfo itemInfo) {
        this.contents.remove(itemInfo);
    }

    /**
     * A non-null adapter takes precedence: the listener is told only when there is no adapter.
     */
    void notifyDataSetChanged() {
        // The placeholder shows the default title only while the folder is empty.
        if (this.container == -102 && this.placeholderItem != null) {
            if (count() == 0) {
                this.placeholderItem.title = this.defaultTitle;
            } else {
                this.placeholderItem.title = null;
            }
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        } else {
            notifyListener();
        }
    }

    void notifyListener() {
        if (this.listener != null) {
            this.listener.onItemsChanged();
        }
    }

    /**
     * A trailing placeholder is left out of the count. After resetItems the count is 0 even though
     * the list holds the placeholder.
     */
    public int count() {
        return hasTrailingPlaceholder() ? this.contents.size() - 1 : this.contents.size();
    }

    public AppListAdapter getAdapter(Context context) {
        // The default title is loaded once, on the first call, and notifyDataSetChanged later
        // reuses it for the placeholder.
        if (this.defaultTitle == null) {
            this.defaultTitle = context.getResources().getString(com.miui.selterix.R.string.edit_folder_shortcut_title);
        }
        if (this.container == -102 && this.placeholderItem != null) {
            if (count() != 0) {
                this.placeholderItem.title = null;
            } else {
                this.placeholderItem.title = this.defaultTitle;
            }
        }
        // The adapter is created only once, so later calls return the same instance even if they
        // pass a different context.
        if (this.adapter == null) {
            this.adapter = new AppListAdapter(context, this);
        }
        return this.adapter;
    }

    public void setTitleAndSave(CharSequence title, Context mContext) {
        this.title = title;
        if (this.listener != null) {
            this.listener.setTitle(title);
        }
        // The title is written to the database only when the id is not -1. The in-memory title and
        // the listener are updated in every case.
        if (this.id != -1) {
            LauncherModel.updateFolderTitleInDatabase(mContext, this);
        }
    }

    @Override
    public void toContentValues(ContentValues values) {
        super.toContentValues(values);
        values.put("title", this.title.toString());
    }

    /**
     * Only the first count() entries are checked, so a trailing placeholder is never tested.
     * Matches are collected first and removed after the loop, so the indexes stay valid while the
     * loop runs. Only MAIN intents, or VIEW intents from shortcuts with hasFlagOne set, are
     * tested.
     */
    public void removeMatchingItems(final ArrayList<AllAppsList.RemoveInfo> apps, final Launcher launcher) {
        ArrayList removedItems = new ArrayList(1);
        int count = count();
        for (int j = 0; j < count; j++) {
            ShortcutInfo info = (ShortcutInfo) this.contents.get(j);
            String packageName = info.getPackageName();
            Intent intent = info.intent;
            if (packageName != null && ("android.intent.action.MAIN".equals(intent.getAction()) ||( ( info.hasFlagOne() ) && "android.intent.action.VIEW".equals(intent.getAction())))) {
                Iterator<AllAppsList.RemoveInfo> iterator = apps.iterator();
                while (iterator.hasNext()) {
                    if (Launcher.removeShortcutFromWorkspace(launcher, iterator.next(), info)) {
                        removedItems.add(info);
                    }
                }
            }
        }
        // Listeners are notified only when at least one item was actually removed.
        if (!removedItems.isEmpty()) {
            this.contents.removeAll(removedItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public WorkspaceItemInfo clone() {
        FolderInfo cloned = (FolderInfo) super.clone();
        // The copy gets its own empty list, so adding to or removing from it leaves this folder's
        // contents unchanged.
        cloned.contents = new ArrayList();
        return cloned;
    }

    public void clearItems() {
        this.contents.clear();
    }

    public void resetItems() {
        // Leaves the placeholder, if there is one, as the only element.
        clearItems();
        if (this.placeholderItem != null) {
            this.contents.add(this.placeholderItem);
        }
    }

    public ShortcutInfo getItem(int index) {
        return this.contents.get(index);
    }

    public void removeItems(Collection<ShortcutInfo> items) {
        this.contents.removeAll(items);
        notifyDataSetChanged();
    }

    public void setPlaceholderVisibility(int vis) {
        ShortcutInfo info = getPlaceholderItem();
        if (info != null) {
            ShortcutIcon icon = info.getBuddyIconView();
            if (icon != null) {
                icon.setVisibility(vis);
            }
        }
    }

    @Override
    public String toString() {
        return "FolderInfo(title=" + this.title + ", id = " + this.id + ", screenId = " + this.screenId + ", pos = (" + this.cellX + ", " + this.cellY + ")";
    }
}
