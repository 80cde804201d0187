package miui.mihome.app.screenelement;

import miui.mihome.app.screenelement.elements.BaseBitmapElement;

/**
 * The host's maker of bitmap sources by type (the lock screen's screenshot), registered on the
 * ScreenElementContext under its name. getName() is final, so every subclass reports the same
 * name, "BitmapProvider".
 */
public abstract class BitmapProvider extends ObjectFactory {
    /** The source for that type, or null when this provider makes none of it. */
    public abstract BaseBitmapElement createBitmapElement(ScreenElementRoot root, String name);

    @Override
    public final String getName() {
        return "BitmapProvider";
    }
}
