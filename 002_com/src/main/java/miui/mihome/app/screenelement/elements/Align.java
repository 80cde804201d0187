package miui.mihome.app.screenelement.elements;

/** Where an element's x is on the element: its left edge, its middle or its right edge. */
public enum Align {
    LEFT,
    CENTER,
    RIGHT
}
