package miui.mihome.app.screenelement.elements;

import miui.mihome.app.screenelement.ScreenElementRoot;

import org.w3c.dom.Element;

/**
 * Turns a node of a screen's XML into its element by tag name; a host extends it to add its own
 * elements (LockScreenElementFactory). Tags it doesn't know give null, and the node is skipped.
 * It knows Group, Var and VarArray.
 */
public class ElementRegistry {
    public ScreenElement createElement(Element element, ScreenElementRoot root) {
        String tag = element.getTagName();
        if (tag.equalsIgnoreCase("Group") || tag.equalsIgnoreCase("ElementGroup")) {
            return new DividerContainerElement(element, root);
        } else if (tag.equalsIgnoreCase("Var")) {
            return new VariableElement(element, root);
        } else if (tag.equalsIgnoreCase("VarArray")) {
            return new VariableArrayElement(element, root);
        }
        return null;
    }
}
