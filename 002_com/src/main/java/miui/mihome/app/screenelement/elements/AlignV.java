package miui.mihome.app.screenelement.elements;

/** Where an element's y is on the element: its top edge, its middle or its bottom edge. */
public enum AlignV {
    TOP,
    CENTER,
    BOTTOM
}
