/*
 * Element callback that wraps each element it receives in a GroupItem and appends it to the owning
 * group's mItems.
 */
package miui.mihome.app.screenelement.elements;

import miui.mihome.app.screenelement.util.ElementCallback;

import org.w3c.dom.Element;

class GroupItemLoader implements ElementCallback {
    final ElementGroup This;

    GroupItemLoader(ElementGroup elementGroup) {
        This = elementGroup;
    }

    @Override
    public void onElement(Element element) {
        This.mItems.add(new GroupItem(This, element));
    }
}
