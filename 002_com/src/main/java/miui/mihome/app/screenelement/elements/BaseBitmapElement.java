package miui.mihome.app.screenelement.elements;

import miui.mihome.app.screenelement.ScreenElementRoot;

/**
 * A source of the bitmap that an image shows, by its src: the bitmap of another element, one that
 * the host makes (a BitmapProvider's, such as the lock screen's screenshot), ... It holds the
 * bitmap it gives in mBitmapHolder; subclasses load or set it.
 */
public class BaseBitmapElement {
    protected final ScreenElementRoot mRoot;
    protected final VersionedBitmap mBitmapHolder = new VersionedBitmap(null);

    public BaseBitmapElement(ScreenElementRoot root) {
        this.mRoot = root;
    }

    /** Called with the image's src once the screen is loaded. */
    public void init(String src) {
    }

    /** The bitmap for src (loaded when it changed). */
    public VersionedBitmap getBitmap(String src, boolean updateTime) {
        return loadBitmap(src, false);
    }

    public VersionedBitmap loadBitmap(String src, boolean isThumb) {
        return this.mBitmapHolder;
    }

    public void reset() {
    }

    public void finish() {
        this.mBitmapHolder.reset();
    }
}
