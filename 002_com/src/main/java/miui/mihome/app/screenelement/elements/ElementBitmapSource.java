package miui.mihome.app.screenelement.elements;

import miui.mihome.app.screenelement.ScreenElementRoot;

/**
 * Uses the bitmap of another BitmapElement, looked up by the name given as src.
 */
class ElementBitmapSource extends BaseBitmapElement {

    private BitmapElement referencedElement;

    public ElementBitmapSource(ScreenElementRoot root) {
        super(root);
    }

    @Override
    public void init(String src) {
        super.init(src);
        // If no element has that name, or it is not a BitmapElement, loadBitmap stores a null
        // bitmap.
        ScreenElement ele = mRoot.findElement(src);
        if (ele instanceof BitmapElement) {
            referencedElement = (BitmapElement) ele;
        }
    }

    @Override
    public VersionedBitmap loadBitmap(String src, boolean isThumb) {
        //keep the Bitmap referenced
        mVersionedBitmap.setBitmap(referencedElement != null ? referencedElement.getBitmap() : null);
        return mVersionedBitmap;
    }

}
