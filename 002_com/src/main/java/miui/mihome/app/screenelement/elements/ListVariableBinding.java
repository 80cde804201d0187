/*
 * Connects a list element to a variable array element named by the "target" attribute, so that
 * changes in the array reach the list through a forwarding listener. The constructor reads the
 * binding's name and target and creates that listener. init finds the array in the root on first
 * use, caches it and registers the listener, and finish unregisters it. init must run before
 * finish has any effect.
 */
package miui.mihome.app.screenelement.elements;

import android.util.Log;

import miui.mihome.app.screenelement.ScreenElementRoot;

import org.w3c.dom.Element;

public class ListVariableBinding {
    public ListScreenElement list;
    public String mName;
    public String targetName;
    public VariableArrayElement targetArray;
    public VariableArrayListener listener;
    public ScreenElementRoot mRoot;

    public ListVariableBinding(Element ele, ScreenElementRoot root, ListScreenElement listScreenElement) {
        this.mRoot = root;
        this.list = listScreenElement;
        // With a null node, name, target and listener all stay null; registerListener ignores a
        // null listener, so init and finish then do nothing.
        if (ele != null) {
            this.parseAttributes(ele);
        }
    }

    private void parseAttributes(Element ele) {
        this.mName = ele.getAttribute("name");
        this.targetName = ele.getAttribute("target");
        this.listener = new ColumnEventForwarder(this);
    }

    public void init() {
        // The lookup runs only until it succeeds. If the target is missing or is not a variable
        // array, an error is logged and nothing is registered, so finish later skips the
        // unregister.
        if (this.targetArray == null) {
            ScreenElement element = this.mRoot.findElement(this.targetName);
            if (!(element instanceof VariableArrayElement)) {
                Log.e("ListScreenElement", "can't find VarArray:" + this.targetName);
                return;
            }
            this.targetArray = (VariableArrayElement) element;
        }
        this.targetArray.registerListener(this.listener, true);
    }

    public void finish() {
        if (this.targetArray != null) {
            this.targetArray.registerListener(this.listener, false);
        }
    }
}
