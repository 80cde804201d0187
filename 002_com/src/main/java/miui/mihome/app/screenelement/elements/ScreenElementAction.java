/*
 * Base for an operation applied to one element, remembering its owning container.
 */
package miui.mihome.app.screenelement.elements;

abstract class ScreenElementAction {
    final ElementContainer owner;

    ScreenElementAction(ElementContainer container) {
        this.owner = container;
    }

    public abstract void applyTo(ScreenElement element);
}
