package miui.mihome.app.screenelement;

import miui.mihome.app.screenelement.elements.BitmapElement;

/**
 * getName() is final, so every subclass reports the same name, "BitmapProvider".
 */
public abstract class BitmapProvider implements NamedProvider {
    public abstract BitmapElement createBitmapElement(ScreenElementRoot root, String name);

    @Override
    public final String getName() {
        return "BitmapProvider";
    }
}
