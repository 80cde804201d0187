/*
 * Runs one batch of item binding for the enclosing bind task on behalf of the launcher. It adds
 * every pending item, then places each prepared icon either on the hotseat bar or on a workspace
 * screen. After that it clears both lists and decrements the shared static count of outstanding
 * batches. Once that count reaches zero and the model has finished loading, it completes the
 * loading phase.
 */
package com.android.launcher2;

import android.util.Log;

import com.miui.mihome.MiHomeApplication;
import com.xiaomi.common.library.CommonConstants;

import java.util.ArrayList;

class Launcher$AddBoundItemsTask implements Runnable {
    final Launcher$BindItemsTask this$1;

    Launcher$AddBoundItemsTask(Launcher$BindItemsTask outer) {
        this.this$1 = outer;
    }

    public void run() {
        for (ItemInfo iter: (ArrayList<ItemInfo>) this.this$1.val$itemInfoList) {
            this.this$1.this$0.addItem(iter, false);
        }

        // Both lists are emptied once consumed, so the outer task keeps no pending entries after
        // this batch.
        this.this$1.val$itemInfoList.clear();
        
        for (Launcher$ItemIconInfo iter : (ArrayList<Launcher$ItemIconInfo>) this.this$1.val$itemIconsList) {
            ItemInfo info = iter.itemInfo;

            // Items of the hotseat container go to the hotseat bar
            if (iter.itemInfo.container == -101L) {
                this.this$1.this$0.mHotSeats.addItemAt(info, info.cellX);
                continue;
            }

            // Every non-hotseat icon takes a single 1x1 cell at its stored screen and cell
            // coordinates.
            this.this$1.this$0.mWorkspace.addInScreen(iter.itemIcon, info.screenId, info.cellX, info.cellY, 1, 1, false);
        }

        this.this$1.this$0.mWorkspace.requestLayout();
        this.this$1.val$itemIconsList.clear();
        --Launcher.sBindItemCount;
        Log.i("Launcher", "bindItems-runOnUi, sBindItemCount = " + Launcher.sBindItemCount);
        
        if (CommonConstants.IS_DEBUG) {
            Log.i("Launcher-Start", "Launcher.bindItems-runOnUi at time is: " + (System.currentTimeMillis() - MiHomeApplication.startTime));
        }
        
        // Loading is finished only when no batch is outstanding and the model load is already
        // done.
        if ((Launcher.sBindItemCount == 0) && (this.this$1.this$0.mLauncherModelFinishLoad)) {
            this.this$1.this$0.finishLoadingInner();
        }
    }
}
