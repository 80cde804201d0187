/*
 * Element callback that wraps each element it receives in a GroupChild and appends it to the
 * owning group's mChildren.
 */
package miui.mihome.app.screenelement.elements;

import miui.mihome.app.screenelement.util.ElementCallback;

import org.w3c.dom.Element;

class GroupChildLoader implements ElementCallback {
    final ElementGroup This;

    GroupChildLoader(ElementGroup elementGroup) {
        This = elementGroup;
    }

    @Override
    public void onElement(Element element) {
        This.mChildren.add(new GroupChild(This, element));
    }
}
