package miui.mihome.app.screenelement.elements;

/**
 * An action that sets a BaseTransformElement's src to the string the container's data source gives
 * for the container's current data.
 */
class SrcUpdater extends ScreenElementAction {
    final ElementContainer container;

    SrcUpdater(ElementContainer elementContainer) {
        super(elementContainer);
        this.container = elementContainer;
    }

    @Override
    public void applyTo(ScreenElement element) {
        ((BaseTransformElement) element).setSrc(this.container.mDataSource.getString(this.container.mData));
    }
}
