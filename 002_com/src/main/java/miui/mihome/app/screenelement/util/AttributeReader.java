package miui.mihome.app.screenelement.util;

import miui.mihome.app.screenelement.ElementStyle;

import org.w3c.dom.Element;

/** Reads an element's attribute, falling back to the element's style. */
public class AttributeReader {
    /** The node's own value, else the style's; "" (never null) when neither sets it. */
    public static String readAttribute(Element node, String name, ElementStyle style) {
        String value = node.getAttribute(name);
        if (value.length() == 0 && style != null) {
            value = style.getAttr(name);
        }
        return value;
    }
}
