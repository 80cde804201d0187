package com.android.launcher2;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Lookups over the items that the launcher shows.
 */
public class ItemQueries {
    /** Every app and shortcut on the home screens, in the dock and in the folders. */
    public static ArrayList<ShortcutInfo> getAllItems(Launcher launcher) {
        ArrayList<ShortcutInfo> items = new ArrayList<ShortcutInfo>();
        Workspace workspace = launcher.getWorkspace();
        for (int i = 0; i < workspace.getScreenCount(); i++) {
            addShortcuts(workspace.getCellLayout(i), items);
        }
        addShortcuts(launcher.getHotSeats(), items);
        for (FolderInfo folder : LauncherModel.sFolders.values()) {
            for (int i = 0; i < folder.count(); i++) {
                items.add(folder.getItem(i));
            }
        }
        return items;
    }

    private static void addShortcuts(ViewGroup parent, ArrayList<ShortcutInfo> items) {
        if (parent == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getTag() instanceof ShortcutInfo) {
                items.add((ShortcutInfo) child.getTag());
            } else if (child instanceof ViewGroup && !(child.getTag() instanceof ItemInfo)) {
                addShortcuts((ViewGroup) child, items);
            }
        }
    }
}
