/*
 * A bitmap element whose image is the lock screen wallpaper. On each reset, the base class resets
 * first, then the wallpaper from LockscreenSettings is loaded into the element's bitmap holder.
 */
package com.miui.home.lockscreen.impl;

import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.elements.BaseBitmapElement;

import com.miui.home.lockscreen.LockscreenSettings;

public class ScreenshotElement extends BaseBitmapElement {

    public ScreenshotElement(ScreenElementRoot root) {
        super(root);
    }

    @Override
    public void reset() {
        super.reset();
        // parseBoolean is true only for "true" in any letter case, and a null value reads as
        // false. Both branches load the same wallpaper.
        if (Boolean.parseBoolean(mRoot.getVariableString("__is_secure"))) {
            mBitmapHolder.setBitmap(LockscreenSettings.loadLockscreenWallpaper());
            return;
        }
        mBitmapHolder.setBitmap(LockscreenSettings.loadLockscreenWallpaper());
    }
}
