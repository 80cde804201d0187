/*
 * Runnable that removes the background drawable from the DeleteZone's backgroundView by setting it
 * to null.
 */
package com.android.launcher2;

class DeleteZoneClearBackgroundTask implements Runnable
{
    final DeleteZone zone;

    DeleteZoneClearBackgroundTask(final DeleteZone zone) {
        this.zone = zone;
    }
    
    @Override
    public void run() {
        zone.backgroundView.setBackgroundDrawable(null);
    }
}
