/*
 * An action that sets a BaseScreenElement's bitmap to the one the container's data source gives
 * for the container's current data.
 */
package miui.mihome.app.screenelement.elements;

class ImageUpdater extends ScreenElementAction {
    final ElementContainer container;

    ImageUpdater(ElementContainer elementContainer) {
        super(elementContainer);
        this.container = elementContainer;
    }

    @Override
    public void applyTo(ScreenElement element) {
        ((BaseScreenElement) element).setBitmap(this.container.mDataSource.getBitmap(this.container.mData));
    }
}
