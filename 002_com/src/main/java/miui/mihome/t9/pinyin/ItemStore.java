/*
 * Plain holder of public arrays for data items, their count and index entries.
 */
package miui.mihome.t9.pinyin;

class ItemStore {
    public Object[][] mDataItems;
    public int mSizeOfItems;
    public DataItem[] items;
    public IndexItem[] indexEntries;
}
