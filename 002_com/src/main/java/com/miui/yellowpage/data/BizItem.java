/*
 * Holds a name paired with a sort key, and orders items by comparing their sort keys as strings.
 */
package com.miui.yellowpage.data;

class BizItem implements Comparable<BizItem> {
    private String mName;

    public String getName() {
        return mName;
    }
    public String getSortKey() {
        return sortKey;
    }
    private String sortKey;
    public BizItem(String name , String sortKey){
        this.mName = name;
        this.sortKey = sortKey;
    }

    @Override
    public int compareTo(BizItem other) {
        // Uses String natural order, which is case-sensitive; a null sortKey on either side throws
        // NullPointerException.
        return sortKey.compareTo(other.sortKey);
    }
}
