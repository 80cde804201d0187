package miui.mihome.app.screenelement.elements;

import android.util.Log;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.ScreenElementRoot;

import org.w3c.dom.Element;

/**
 * Turns a node of a screen's XML into its element by tag name; a host extends it to add its own
 * elements (LockScreenElementFactory). Tags it doesn't know give null, and the node is skipped.
 * It knows Group, Var, VarArray, Image, ImageNumber and Time.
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
        } else if (tag.equalsIgnoreCase("Time")) {
            return new TimeScreenElement(element, root);
        } else if (tag.equalsIgnoreCase("ImageNumber")) {
            return new ImageNumberScreenElement(element, root);
        } else if (tag.equalsIgnoreCase("Image")) {
            try {
                return new ImageScreenElement(element, root);
            } catch (ScreenElementLoadException e) {
                Log.e("ElementRegistry", "bad Image node", e);
            }
        }
        return null;
    }
}
