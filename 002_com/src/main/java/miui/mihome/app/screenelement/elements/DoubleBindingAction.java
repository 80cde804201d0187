/*
 * A screen element action that runs the owning container's data through the container's converter,
 * takes the result as a double, and sets it as the source id of the target transform element.
 */
package miui.mihome.app.screenelement.elements;

class DoubleBindingAction extends ScreenElementAction {
    final ElementContainer owner;

    DoubleBindingAction(final ElementContainer container) {
        super(container);
        this.owner = container;
    }

    @Override
    public void applyTo(final ScreenElement element) {
        ((BaseTransformElement) element).setSrcId(this.owner.converter.convert(this.owner.mData).doubleValue());
    }
}
