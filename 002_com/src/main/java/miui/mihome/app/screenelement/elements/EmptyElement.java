/*
 * A package-private class with no fields or behaviour beyond its constructor.
 */
package miui.mihome.app.screenelement.elements;

class EmptyElement {
    EmptyElement() {
    }
}
