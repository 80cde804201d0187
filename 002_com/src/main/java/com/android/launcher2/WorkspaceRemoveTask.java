/*
 * Removes from one cell layout the views that belong to uninstalled or changed packages. First it
 * collects children, then it removes them in a second pass, so the child list is not changed while
 * it is being indexed. Shortcuts whose package matches are removed from view, and their database
 * rows go too unless the package is being replaced or the item type is 0. Folders only prune their
 * own contents. Widgets are removed when their provider package matches and it is not a
 * replacement. Removed drop targets are unregistered from the drag controller, and layout is
 * redone only if something was removed.
 */
package com.android.launcher2;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

class WorkspaceRemoveTask implements Runnable {
    final Workspace workspace;
    final ArrayList items;
    final CellLayout layout;
    final AppWidgetManager appWidgetManager;

    WorkspaceRemoveTask(Workspace workspace, CellLayout layoutParent, ArrayList items, AppWidgetManager appWidgetMgr) {
        this.workspace = workspace;
        this.layout = layoutParent;
        this.items = items;
        this.appWidgetManager = appWidgetMgr;
    }

    @Override
    public void run() {
        ArrayList childrenToRemove = new ArrayList();
        int childCount = this.layout.getChildCount();
        for (int j = 0; j < childCount; j++) {
            View child = this.layout.getChildAt(j);
            Object tag = child.getTag();
            if (tag instanceof ShortcutInfo) {
                ShortcutInfo info = (ShortcutInfo) tag;
                String packageName = info.getPackageName();
                if (packageName != null) {
                    Iterator it = this.items.iterator();
                    while (it.hasNext()) {
                        AllAppsList.RemoveInfo item = (AllAppsList.RemoveInfo) it.next();
                        if (item.packageName.equals(packageName)) {
                            // An item of type 0, or one whose package is being replaced, keeps its
                            // database row while its view is still removed.
                            if (!item.replacing && info.itemType != 0) {
                                LauncherModel2.deleteItemFromDb(this.workspace.launcher, info);
                            }
                            childrenToRemove.add(child);
                        }
                        // This check runs for every remove entry, whether or not the package
                        // matched, and can mark the child for removal on its own.
                        if (Launcher.removeShortcutFromWorkspace(this.workspace.getContext(), item, info)) {
                            childrenToRemove.add(child);
                        }
                    }
                }
            } else if (tag instanceof FolderInfo) {
                FolderInfo folderInfo = (FolderInfo) tag;
                folderInfo.removeMatchingItems(this.items, this.workspace.launcher);
                folderInfo.notifyDataSetChanged();
            } else if (tag instanceof LauncherAppWidgetInfo) {
                LauncherAppWidgetInfo appWidgetInfo = (LauncherAppWidgetInfo) tag;
                AppWidgetProviderInfo providerInfo = this.appWidgetManager.getAppWidgetInfo(appWidgetInfo.appWidgetId);
                // A widget with no provider info is left in place.
                if (providerInfo != null) {
                    Iterator it = this.items.iterator();
                    while (it.hasNext()) {
                        AllAppsList.RemoveInfo item = (AllAppsList.RemoveInfo) it.next();
                        if (!item.replacing && item.packageName.equals(providerInfo.provider.getPackageName())) {
                            LauncherModel2.deleteItemFromDb(this.workspace.launcher, appWidgetInfo);
                            childrenToRemove.add(child);
                        }
                    }
                }
            }
        }
        int length = childrenToRemove.size();
        for (int i = 0; i < length; i++) {
            View child = (View) childrenToRemove.get(i);
            this.layout.removeViewInLayout(child);
            if (child instanceof DropTarget) {
                this.workspace.dragController.removeDropTarget((DropTarget) child);
            }
        }
        // Relayout and redraw happen only when at least one child was removed.
        if (length > 0) {
            this.layout.requestLayout();
            this.layout.invalidate();
        }
    }
}
