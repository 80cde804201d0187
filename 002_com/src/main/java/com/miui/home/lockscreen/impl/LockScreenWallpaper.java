/*
 * A layout element that shows the current lock screen wallpaper. init loads the image from
 * LockscreenSettings into the element's bitmap holder after the base class initializes. finish
 * resets that holder after the base class finishes.
 */
package com.miui.home.lockscreen.impl;

import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.elements.BaseScreenElement;

import org.w3c.dom.Element;

import com.miui.home.lockscreen.LockscreenSettings;

public class LockScreenWallpaper extends BaseScreenElement {

    public LockScreenWallpaper(Element element, ScreenElementRoot root) {
        super(element, root);
    }

    @Override
    public void init() {
        super.init();
        // The wallpaper is loaded again on every init, so each session shows whatever wallpaper
        // LockscreenSettings holds at that moment.
        mBitmap.setBitmap(LockscreenSettings.loadLockscreenWallpaper());
    }

    @Override
    public void finish() {
        super.finish();
        if (mBitmap != null) {
            mBitmap.reset();
        }
    }
}
