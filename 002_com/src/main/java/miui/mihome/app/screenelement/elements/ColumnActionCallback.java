/*
 * Forwards an action to the owning list element's performColumnAction, named by this column's
 * mName and carrying the given parameters.
 */
package miui.mihome.app.screenelement.elements;

class ColumnActionCallback implements ActionCallback {
    final ListColumn column;

    ColumnActionCallback(ListColumn listColumn) {
        this.column = listColumn;
    }

    @Override
    public void onAction(Object[] params) {
        this.column.listElement.performColumnAction(this.column.mName, params);
    }
}
