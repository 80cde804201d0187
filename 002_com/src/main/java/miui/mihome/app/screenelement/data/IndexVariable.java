/*
 * Binder item whose value is always typed 2 and which carries an index expression parsed from the
 * "index" attribute. A failed parse is logged and leaves the expression null.
 */
package miui.mihome.app.screenelement.data;

import android.util.Log;

import org.w3c.dom.Element;

class IndexVariable extends BinderItem {
    public Expression indexExpression;

    public IndexVariable(Element ele, VariableRegistry varRegistry) {
        super(ele, varRegistry);
        this.indexExpression = Expression.build(ele.getAttribute("index"));
        if (this.indexExpression == null) {
            Log.e("Variable", "fail to load file index expression");
        }
    }

    @Override
    protected int getVarType(String str) {
        return 2;
    }
}
