package miui.mihome.app.screenelement.data;

import org.w3c.dom.Element;

/**
 * The base of a data binder's variable (the name is the decompiler's): it reads its element's
 * attributes as it is made.
 */
public abstract class ContactsDisplayFragment {
    public ContactsDisplayFragment(Element e, VariableRegistry vars) {
        readAttributes(e);
    }

    protected abstract void readAttributes(Element e);
}
