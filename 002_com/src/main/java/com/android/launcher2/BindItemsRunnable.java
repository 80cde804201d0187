/*
 * Places every entry the folder loader collected, then requests layout, empties the loader's list
 * and decrements the launcher-wide bind counter. The run that brings the counter to zero marks
 * binding finished and calls the launcher's completion hook.
 */
package com.android.launcher2;

import android.util.Log;

import java.util.ArrayList;

class BindItemsRunnable implements Runnable {
    final FolderItemsLoadRunnable loader;

    BindItemsRunnable(FolderItemsLoadRunnable loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        for (EntryListSupplier r : (ArrayList<EntryListSupplier>) loader.addedItems) {
            WorkspaceItemInfo itemInfo = r.info;
            // Entries whose container equals -101 go into the hotseat at position cellX; all
            // others get a 1x1 cell on their screen.
            if (r.info.container == -101L) {
                loader.launcher.hotSeats.addInHotseat(itemInfo, itemInfo.cellX);
            } else {
                loader.launcher.workspace.addInScreen(r.view, itemInfo.screenId, itemInfo.cellX, itemInfo.cellY, 1, 1, false);
            }
        }
        loader.launcher.workspace.requestLayout();
        loader.addedItems.clear();
        Launcher.sBindItemCount--;
        Log.i("Launcher", "bindItems-runOnUi, sBindItemCount = " + Launcher.sBindItemCount);
        if (Launcher.sBindItemCount == 0) {
            loader.launcher.bindFinished = true;
            loader.launcher.onBindFinished();
        }
    }
}
