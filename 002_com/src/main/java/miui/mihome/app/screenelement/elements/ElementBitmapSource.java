package miui.mihome.app.screenelement.elements;

import miui.mihome.app.screenelement.ScreenElementRoot;

/**
 * Uses the bitmap of another bitmap element (BaseScreenElement), looked up by the name given as src.
 */
class ElementBitmapSource extends BaseBitmapElement {

    private BaseScreenElement referencedElement;

    public ElementBitmapSource(ScreenElementRoot root) {
        super(root);
    }

    @Override
    public void init(String src) {
        super.init(src);
        // If no element has that name, or it is not a bitmap element, loadBitmap stores a null
        // bitmap.
        ScreenElement ele = mRoot.findElement(src);
        if (ele instanceof BaseScreenElement) {
            referencedElement = (BaseScreenElement) ele;
        }
    }

    @Override
    public VersionedBitmap loadBitmap(String src, boolean isThumb) {
        //keep the Bitmap referenced
        mBitmapHolder.setBitmap(referencedElement != null ? referencedElement.getBitmap() : null);
        return mBitmapHolder;
    }

}
