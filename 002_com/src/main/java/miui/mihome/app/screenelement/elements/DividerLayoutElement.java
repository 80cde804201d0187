/*
 * A divider container that takes its child named "divider" out, adds it back through addElement,
 * aligns its contents to the top, and shows that divider only when the selected index is above
 * zero.
 */
package miui.mihome.app.screenelement.elements;

import miui.mihome.app.screenelement.ScreenElementRoot;

import org.w3c.dom.Element;

class DividerLayoutElement extends DividerContainerElement {
    private BaseTransformElement divider;
    private int selectedIndex = -1;

    public DividerLayoutElement(Element ele, ScreenElementRoot root) {
        super(ele, root);
        ScreenElement el = findElement("divider");
        if (el instanceof BaseTransformElement) {
            this.divider = (BaseTransformElement) el;
            removeElement(el);
            addElement(this.divider);
        }
        this.alignV = AlignV.TOP;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        if (this.divider == null) {
            return;
        }
        // Index 0 and the initial -1 both hide the divider; the index is still stored when there
        // is no divider.
        if (selectedIndex <= 0) {
            this.divider.show(false);
        } else {
            this.divider.show(true);
        }
    }
}
