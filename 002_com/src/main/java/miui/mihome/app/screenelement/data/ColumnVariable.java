/*
 * Binder item tied to a named column and row (row defaults to 0), whose value is a string, a
 * number or a bitmap shown on the screen element of the same name. clearBitmap empties whichever
 * of these the item holds.
 */
package miui.mihome.app.screenelement.data;

import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.elements.BaseScreenElement;

import org.w3c.dom.Element;

class ColumnVariable extends BinderItem {
    private BaseScreenElement cachedElement;
    public String column;
    public boolean dirty;
    public int row;

    public ColumnVariable(Element ele, VariableRegistry varRegistry) {
        super(ele, varRegistry);
        this.column = ele.getAttribute("column");
        this.row = miui.mihome.app.screenelement.util.ElementUtils.getAttrAsInt(ele, "row", 0);
    }

    @Override
    protected int getVarType(String str) {
        int varType = super.getVarType(str);
        // bitmap blob columns get their own type
        return "blob.bitmap".equalsIgnoreCase(mTypeName) ? 1001 : varType;
    }

    public BaseScreenElement getElement(ScreenElementRoot root) {
        // Only a found element is cached; a null result leaves the cache empty, so a missing
        // element is searched again on each call.
        if (this.cachedElement == null) {
            this.cachedElement = (BaseScreenElement) root.findElement(this.mName);
        }
        return this.cachedElement;
    }

    public void clearBitmap(ScreenElementRoot root) {
        // Type 2 clears the string variable, numeric types clear the number, and any other type,
        // such as a bitmap column, clears the element's bitmap instead.
        if (this.mType == 2) {
            this.mStringVar.setText(null);
        } else if (isNumber()) {
            this.mNumberVar.setValue(null);
        } else if (getElement(root) != null) {
            getElement(root).setBitmap(null);
        }
    }
}
