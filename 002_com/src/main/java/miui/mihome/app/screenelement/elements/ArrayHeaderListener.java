package miui.mihome.app.screenelement.elements;

import miui.mihome.app.screenelement.util.ElementCallback;

import org.w3c.dom.Element;

/** Adds each Var node of a VariableArrayElement's Vars as one of its values. */
class ArrayHeaderListener implements ElementCallback {
    final VariableArrayElement owner;

    ArrayHeaderListener(VariableArrayElement owner) {
        this.owner = owner;
    }

    @Override
    public void onElement(Element element) {
        this.owner.variables.add(new VariableValue(this.owner, element));
    }
}
