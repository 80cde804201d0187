package com.android.launcher2;

import android.content.Context;
import android.util.LongSparseArray;
import android.view.LayoutInflater;

import com.miui.selterix.R;

import java.util.ArrayList;

/**
 * Icon views inflated while the workspace loads, before the launcher binds it: shortcut icons by
 * container (1 in folders, -100 on the desktop, -1 elsewhere) and folder icons. Binding takes one
 * when it has no view for an item, and inflates anew when the pool is empty.
 */
public class ItemIconPool {
    private static final LongSparseArray<ArrayList<ShortcutIcon>> sShortcutIcons = new LongSparseArray<ArrayList<ShortcutIcon>>();
    private static final ArrayList<FolderIcon> sFolderIcons = new ArrayList<FolderIcon>();

    public static void preBuildShortcutIcon(Context context, int count, long container) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ArrayList<ShortcutIcon> icons = new ArrayList<ShortcutIcon>();
        for (int i = 0; i < count; i++) {
            icons.add((ShortcutIcon) inflater.inflate(R.layout.application, null, false));
        }
        synchronized (sShortcutIcons) {
            sShortcutIcons.put(container, icons);
        }
    }

    public static void preBuildFolderIcon(Context context, int count) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ArrayList<FolderIcon> icons = new ArrayList<FolderIcon>();
        for (int i = 0; i < count; i++) {
            icons.add((FolderIcon) inflater.inflate(R.layout.folder_icon, null, false));
        }
        synchronized (sFolderIcons) {
            sFolderIcons.clear();
            sFolderIcons.addAll(icons);
        }
    }

    /** A pre-built icon for an item in this container (any positive one counts as 1), or null. */
    static ShortcutIcon takeShortcutIcon(long container) {
        synchronized (sShortcutIcons) {
            ArrayList<ShortcutIcon> icons = sShortcutIcons.get(container > 0 ? 1L : container);
            return icons == null || icons.isEmpty() ? null : icons.remove(icons.size() - 1);
        }
    }

    static FolderIcon takeFolderIcon() {
        synchronized (sFolderIcons) {
            return sFolderIcons.isEmpty() ? null : sFolderIcons.remove(sFolderIcons.size() - 1);
        }
    }
}
