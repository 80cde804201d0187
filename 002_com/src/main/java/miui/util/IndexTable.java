/*
 * Plain holder for a table's entries, column records, row count and rows.
 */
package miui.util;

class IndexTable {
    public TableEntry[] entries;
    public ColumnRecord[] records;
    public int rowCount;
    public Object[][] rows;
}
