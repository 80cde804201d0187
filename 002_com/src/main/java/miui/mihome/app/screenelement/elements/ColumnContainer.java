/*
 * Holds the list columns read from a columns element and passes init and finish on to each of
 * them. Each Column child of that element is handed to a ColumnVisitor built on this container,
 * which also exposes the root and the owning list.
 */
package miui.mihome.app.screenelement.elements;

import java.util.ArrayList;
import java.util.Iterator;

import miui.mihome.app.screenelement.Root;
import miui.mihome.app.screenelement.util.CommandParser;

import org.w3c.dom.Element;

public class ColumnContainer {
    public ListScreenElement listElement;
    public Root mRoot;
    public ArrayList<ListColumn> columns;

    public ColumnContainer(Element columnsElement, Root root, ListScreenElement listScreenElement) {
        // Created before parsing so the visitor can reach it; a null element leaves the list
        // empty.
        this.columns = new ArrayList();
        this.mRoot = root;
        this.listElement = listScreenElement;
        if (columnsElement != null) {
            parseColumns(columnsElement);
        }
    }

    private void parseColumns(Element columnsElement) {
        CommandParser.traverseChildren(columnsElement, "Column", new ColumnVisitor(this));
    }

    public void init() {
        Iterator it = this.columns.iterator();
        while (it.hasNext()) {
            ListColumn column = (ListColumn) it.next();
            // Null entries are skipped here and in finish.
            if (column != null) {
                column.init();
            }
        }
    }

    public void finish() {
        Iterator it = this.columns.iterator();
        while (it.hasNext()) {
            ListColumn column = (ListColumn) it.next();
            if (column != null) {
                column.finish();
            }
        }
    }
}
