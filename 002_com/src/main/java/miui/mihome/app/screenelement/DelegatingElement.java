/*
 * An element whose screen group is always the root's root group, so it never needs a fallback
 * group and reports none.
 */
package miui.mihome.app.screenelement;

import miui.mihome.app.screenelement.elements.BaseElement;

import org.w3c.dom.Element;

class DelegatingElement extends BaseElement {
    public DelegatingElement(Element ele, ScreenElementRoot root) {
        super(ele, root);
    }

    @Override
    public final ScreenGroup getScreenGroup() {
        return mRoot.getRootGroup();
    }

    @Override
    protected ScreenGroup getFallbackGroup() {
        return null;
    }
}
