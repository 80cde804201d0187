/*
 * Supplies a bitmap borrowed from another element: during init it looks up an element under the
 * same name and, if that is a BitmapElement, later returns that element's bitmap.
 */
package miui.mihome.app.screenelement.elements;

import android.graphics.Bitmap;

import miui.mihome.app.screenelement.ScreenElementRoot;

/**
 * Element whose bitmap is taken from another bitmap element, looked up by name.
 */
class BitmapLinkElement extends BaseElement {
    /**
     * Stays null when the lookup finds nothing or finds a non-bitmap element.
     */
    private BitmapElement linkedElement;
    public BitmapLinkElement(ScreenElementRoot screenContext) {
        super(screenContext);
    }

    @Override
    public void init(final String spaceName) {
        super.init(spaceName);
        final ScreenElement e = root.findElement(spaceName);
        if (e != null && e instanceof BitmapElement) {
            linkedElement = (BitmapElement) e;
        }
    }

    @Override
    public Bitmap getBitmap(final String spaceName) {
        // The spaceName argument is not used; the result depends only on the element linked during
        // init, or is null.
        if (linkedElement != null) {
            return linkedElement.getBitmap();
        } else {
            return null;
        }
    }
}
