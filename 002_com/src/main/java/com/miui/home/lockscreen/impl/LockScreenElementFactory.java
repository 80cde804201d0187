/*
 * Maps lock screen layout XML tags to element classes. Tag names are matched without regard to
 * case: "Unlocker" and "Wallpaper" get classes from this package, and every other tag falls
 * through to the base registry.
 */
package com.miui.home.lockscreen.impl;

import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.elements.ElementRegistry;
import miui.mihome.app.screenelement.elements.ScreenElement;

import org.w3c.dom.Element;

public class LockScreenElementFactory extends ElementRegistry {

    @Override
    public ScreenElement createElement(Element element, ScreenElementRoot root) {
        String tag = element.getTagName();
        if (tag.equalsIgnoreCase("Unlocker")) {
            // The root is cast to LockscreenHost, so an Unlocker tag under any other root type
            // throws ClassCastException.
            return new UnlockerElement(element, (LockscreenHost) root);
        }
        if (tag.equalsIgnoreCase("Wallpaper")) {
            return new LockScreenWallpaper(element, root);
        } else {
            return super.createElement(element, root);
        }
    }
}
