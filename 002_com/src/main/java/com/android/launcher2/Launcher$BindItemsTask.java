/*
 * Binds a batch of shortcuts in two phases: run() first puts each shortcut into its parent folder
 * or builds an icon view for it, then posts a UI-thread step that adds the pending items, places
 * the built icons in the hot seat or workspace and requests layout. A static counter tracks
 * batches still pending; the UI step lowers it and finishes loading only when it reaches zero and
 * the model has reported its load done. Both captured lists are cleared after use, so the task
 * expects them to be its own while it runs.
 */
package com.android.launcher2;

import android.util.Log;
import android.view.ViewGroup;

import com.miui.mihome.MiHomeApplication;
import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.common.library.thread.ThreadPool;

import java.util.ArrayList;

class Launcher$BindItemsTask implements Runnable
{
    final /* synthetic */ CellLayout val$cellLayout;
    final /* synthetic */ ArrayList val$itemIconsList;
    final /* synthetic */ ArrayList val$itemInfoList;
    final /* synthetic */ ArrayList val$shortcutInfoList;
    final /* synthetic */ Launcher this$0;
    
    Launcher$BindItemsTask(final Launcher this$0, final ArrayList val$shortcutInfoList, final CellLayout val$cellLayout, final ArrayList val$itemIconsList, final ArrayList val$itemInfoList) {
        this.this$0 = this$0;
        this.val$shortcutInfoList = val$shortcutInfoList;
        this.val$cellLayout = val$cellLayout;
        this.val$itemIconsList = val$itemIconsList;
        this.val$itemInfoList = val$itemInfoList;
    }
    
    @Override
    public void run() {
        // A shortcut whose parent folder is found joins that folder at once and gets no icon of
        // its own; the folder's message is refreshed to count it.
        for (final ShortcutInfo shortcutInfo : (ArrayList<ShortcutInfo>) this.val$shortcutInfoList) {
            final FolderInfo parentFolderInfo = this.this$0.getParentFolderInfo(shortcutInfo);
            if (parentFolderInfo != null) {
                parentFolderInfo.addItem(shortcutInfo);
                parentFolderInfo.notifyDataSetChanged();
                this.this$0.mApplicationsMessage.updateFolderMessage(parentFolderInfo);
            }
            else {
                final Launcher$ItemIconInfo itemIconInfo = new Launcher$ItemIconInfo(this.this$0);
                ViewGroup viewGroup;
                // Container -101 builds the icon against the hot seat; any other container uses
                // the given cell layout.
                if (shortcutInfo.container == -101L) {
                    viewGroup = this.this$0.mHotSeats;
                }
                else {
                    viewGroup = this.val$cellLayout;
                }
                final ItemIcon itemIcon = this.this$0.createItemIcon(viewGroup, shortcutInfo);
                // A null icon leaves the shortcut out of placement without notice.
                if (itemIcon != null) {
                    itemIconInfo.itemIcon = itemIcon;
                    itemIconInfo.itemInfo = shortcutInfo;
                    this.val$itemIconsList.add(itemIconInfo);
                }
            }
        }
        // Views are added on the UI thread because Android views may only be changed there.
        ThreadPool.runOnUi(new Runnable() {
            @Override
            public void run() {
                // Pending items go through addItem before the icons are placed; clearing the list
                // afterwards keeps a later pass from adding them twice.
                for (final ItemInfo itemInfo : (ArrayList<ItemInfo>) Launcher$BindItemsTask.this.val$itemInfoList) {
                    Launcher$BindItemsTask.this.this$0.addItem(itemInfo, false);
                }
                Launcher$BindItemsTask.this.val$itemInfoList.clear();
                for (final Launcher$ItemIconInfo itemIconInfo : (ArrayList<Launcher$ItemIconInfo>) Launcher$BindItemsTask.this.val$itemIconsList) {
                    final ItemInfo itemInfo2 = itemIconInfo.itemInfo;
                    if (itemIconInfo.itemInfo.container == -101L) {
                        Launcher$BindItemsTask.this.this$0.mHotSeats.addItemAt(itemInfo2, itemInfo2.cellX);
                    }
                    else {
                        // Each workspace icon takes a 1 by 1 cell at its stored screen and cell
                        // position.
                        Launcher$BindItemsTask.this.this$0.mWorkspace.addInScreen(itemIconInfo.itemIcon, itemInfo2.screenId, itemInfo2.cellX, itemInfo2.cellY, 1, 1, false);
                    }
                }
                Launcher$BindItemsTask.this.this$0.mWorkspace.requestLayout();
                Launcher$BindItemsTask.this.val$itemIconsList.clear();
                // The counter is static, so all launcher instances share it; each batch lowers it
                // once.
                --Launcher.sBindItemCount;
                Log.i("Launcher", "bindItems-runOnUi, sBindItemCount = " + Launcher.sBindItemCount);
                if (CommonConstants.IS_DEBUG) {
                    Log.i("Launcher-Start", "Launcher.bindItems-runOnUi at time is: " + (System.currentTimeMillis() - MiHomeApplication.startTime));
                }
                // Both conditions are needed: with two batches pending, the first to finish leaves
                // the count at 1, so loading is not finished until the second one ends.
                if (Launcher.sBindItemCount == 0 && Launcher$BindItemsTask.this.this$0.mLauncherModelFinishLoad) {
                    Launcher$BindItemsTask.this.this$0.finishLoadingInner();
                }
            }
        });
    }
}
