package miui.mihome.app.screenelement.elements;

import miui.mihome.app.screenelement.util.ElementCallback;

import org.w3c.dom.Element;

/** Adds each Item node of a VariableArrayElement's Items as a binding of one value to a variable. */
class ArrayEntryListener implements ElementCallback {
    final VariableArrayElement owner;

    ArrayEntryListener(VariableArrayElement owner) {
        this.owner = owner;
    }

    @Override
    public void onElement(Element element) {
        this.owner.items.add(new VariableArrayBinding(this.owner, element));
    }
}
