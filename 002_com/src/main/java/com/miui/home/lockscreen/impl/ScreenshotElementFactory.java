/*
 * Supplies bitmap elements by type name, creating a ScreenshotElement only for the exact type
 * "Screenshot".
 */
package com.miui.home.lockscreen.impl;

import android.text.TextUtils;

import miui.mihome.app.screenelement.BitmapProvider;
import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.elements.BaseBitmapElement;

public class ScreenshotElementFactory extends BitmapProvider {

    @Override
    public BaseBitmapElement createBitmapElement(ScreenElementRoot root, String type) {
        // TextUtils.equals accepts a null type and is case-sensitive, so "screenshot" or null
        // yields null and the caller gets no element.
        return TextUtils.equals(type, "Screenshot") ? new ScreenshotElement(root) : null;
    }
}
