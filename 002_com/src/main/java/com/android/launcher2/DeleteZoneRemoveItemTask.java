/*
 * Runnable that asks the DeleteZone's launcher to remove the view for one ItemInfo captured when
 * the task was built.
 */
package com.android.launcher2;

class DeleteZoneRemoveItemTask implements Runnable
{
    final DeleteZone zone;
    final ItemInfo item;
    
    DeleteZoneRemoveItemTask(final DeleteZone zone, final ItemInfo item) {
        this.zone = zone;
        this.item = item;
    }
    
    @Override
    public void run() {
        this.zone.mLauncher.removeView(this.item);
    }
}
