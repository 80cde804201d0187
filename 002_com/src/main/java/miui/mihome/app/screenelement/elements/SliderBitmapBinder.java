/*
 * Binding visitor that gives each visited element, which must be an ImageElement, the bitmap its
 * binding's provider loads for the binding's data.
 */
package miui.mihome.app.screenelement.elements;

class SliderBitmapBinder extends BindingVisitor {
    final BitmapBinding parent;

    SliderBitmapBinder(BitmapBinding binding) {
        super(binding);
        this.parent = binding;
    }

    @Override
    public void visit(ScreenElement element) {
        ((ImageElement) element).setBitmap(this.parent.bitmapProvider.loadBitmap(this.parent.mData));
    }
}
