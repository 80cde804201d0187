package com.android.mms.ui;

/**
 * Holds a grid's column count, row count and cell size, and passes them to the editor's bindGrid
 * on each onLayout.
 */
class GridViewBinder implements StaticGridCallback {
    final AttachmentEditor editor;
    private int columnCount;
    private int rowCount;
    private int cellWidth;
    private int cellHeight;

    GridViewBinder(AttachmentEditor attachmentEditor, int columnCount, int rowCount, int cellWidth, int cellHeight) {
        this.editor = attachmentEditor;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
    }

    @Override
    public void onLayout(StaticGridView staticGridView) {
        // The same stored values are reused on every layout pass.
        this.editor.bindGrid(staticGridView, this.columnCount, this.rowCount, this.cellWidth, this.cellHeight);
    }
}
