/*
 * Runnable that clears the picture in the DeleteZone's imageView by setting its drawable to null.
 */
package com.android.launcher2;

class DeleteZoneClearImageTask implements Runnable
{
    final DeleteZone zone;
    
    DeleteZoneClearImageTask(final DeleteZone zone) {
        this.zone = zone;
    }
    
    @Override
    public void run() {
        this.zone.imageView.setImageDrawable(null);
    }
}
