package com.android.launcher2;

import com.android.launcher2.gadget.GadgetInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the model calls back on the screen that shows it (the Launcher) while it loads and binds
 * items, and when packages change.
 */
public interface Callbacks {
    long getCurrentWorkspaceScreenId();

    void startLoading();

    boolean isReadyToBinding();

    void startBinding();

    /** Binds the items from start (inclusive) to end (exclusive) of the list. */
    void bindItems(ArrayList<ItemInfo> items, int start, int end);

    void bindFolders(HashMap<Long, FolderInfo> folders);

    void bindAppWidget(LauncherAppWidgetInfo item);

    void bindGadget(GadgetInfo gadgetInfo);

    void finishBindingSavedItems();

    void finishBindingMissingItems();

    void finishLoading();

    boolean isLoadFinished();

    void bindAppsAdded(ArrayList<ShortcutInfo> items);

    void bindAppsRemoved(ArrayList<AllAppsList.RemoveInfo> items);

    void reloadWidgetPreview();

    /** Told after package changes; the home screen of this version keeps no count to refresh. */
    default void changeNotificationCount() {
    }

    /** Told when a package was installed; the home screen of this version binds it through bindAppsAdded. */
    default void onPackageAdded(String packageName, boolean isPreset) {
    }

    /** Told after the loader applied package changes; bindAppsAdded and bindAppsRemoved carry them. */
    default void bindAppsChanged() {
    }

    /** Told once the loader's layout updates are in; the home screen of this version waits for none. */
    default void notifyUpdateLayoutInited(boolean inited) {
    }
}
