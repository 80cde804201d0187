package miui.mihome.app.screenelement.elements;

import android.graphics.Bitmap;
import android.text.TextUtils;

import miui.mihome.app.screenelement.BitmapProvider;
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

    /**
     * The source of an image's srcType: the one that the host's BitmapProvider (registered on the
     * context) makes for it; else, for no type, the screen's own resources; else none.
     */
    public static BaseBitmapElement create(ScreenElementRoot root, String type) {
        BitmapProvider provider = root.getContext().lookup("BitmapProvider");
        BaseBitmapElement source = provider == null ? null : provider.createBitmapElement(root, type);
        if (source == null && TextUtils.isEmpty(type)) {
            source = new ResourceBitmapSource(root);
        }
        return source;
    }

    /** Called with the image's src once the screen is loaded. */
    public void init(String src) {
    }

    /** The bitmap for src (loaded when it changed). */
    public VersionedBitmap getBitmap(String src, boolean updateTime) {
        return loadBitmap(src, false);
    }

    /** The bitmap for src now, or null. */
    public Bitmap getBitmap(String src) {
        VersionedBitmap bitmap = getBitmap(src, false);
        return bitmap == null ? null : bitmap.getBitmap();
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
