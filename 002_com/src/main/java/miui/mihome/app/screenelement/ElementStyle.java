package miui.mihome.app.screenelement;

import org.w3c.dom.Element;

/**
 * A named set of attributes that elements take by naming it in their "style" attribute: the
 * attributes of a Style node of the screen's manifest, and those of the style it is based on.
 */
public class ElementStyle {
    private final Element mNode;
    private final ElementStyle mParent;

    public ElementStyle(Element node, ElementStyle parent) {
        this.mNode = node;
        this.mParent = parent;
    }

    public String getName() {
        return this.mNode.getAttribute("name");
    }

    /** The style's value of the attribute, else its parent's; "" when neither sets it. */
    public String getAttr(String name) {
        String value = this.mNode.getAttribute(name);
        if (value.length() == 0 && this.mParent != null) {
            return this.mParent.getAttr(name);
        }
        return value;
    }
}
