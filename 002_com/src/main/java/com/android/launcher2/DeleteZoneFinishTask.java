/*
 * Runnable that cancels the current drag through the DeleteZone's drag controller when run.
 */
package com.android.launcher2;

class DeleteZoneFinishTask implements Runnable
{
    final DeleteZone zone;
    
    DeleteZoneFinishTask(DeleteZone zone) {
        this.zone = zone;
    }
    
    @Override
    public void run() {
        this.zone.dragController.cancelDrag();
    }
}
