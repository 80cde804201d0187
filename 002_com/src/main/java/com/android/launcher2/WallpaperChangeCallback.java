/*
 * Binder stub for wallpaper callbacks that leaves both callback methods empty and decodes
 * transactions itself in onTransact. The descriptor query writes the interface name; transaction 1
 * checks the interface token and then calls onWallpaperChanged unless the device is a Meizu MX;
 * every transaction code returns true.
 */
package com.android.launcher2;

import android.app.IWallpaperManagerCallback;
import android.os.Parcel;

class WallpaperChangeCallback extends IWallpaperManagerCallback.Stub {
    final DragLayer dragLayer;
    
    WallpaperChangeCallback(final DragLayer dragLayer) {
        this.dragLayer = dragLayer;
    }
    
    @Override
    public void onWallpaperChanged() {
    }

    /** Newer platforms also report colour changes through this interface; the launcher ignores them. */
    @Override
    public void onWallpaperColorsChanged(android.app.WallpaperColors colors, int which, int userId) {
    }
    
    @Override
    public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) {
        switch (n) {
            // Binder interface descriptor query
            case 1598968902: {
                parcel2.writeString("android.app.IWallpaperManagerCallback");
                return true;
            }
            case 1: {
                // enforceInterface throws a SecurityException when the parcel carries another
                // interface token, before any callback runs.
                parcel.enforceInterface("android.app.IWallpaperManagerCallback");
                if (!DeviceQuirks.isMeizuMx()) {
                    this.onWallpaperChanged();
                    return true;
                }
                return true;
            }
            default: {
                return true;
            }
        }
    }
}
