/*
 * Base entry holding an integer type and three flags. Only type and first can be read back through
 * getters shown here.
 */
package com.miui.yellowpage.base.model;

public class TypedEntry {
    /**
     * Subclasses fix this value; InstallPromptEntry's chain, for example, passes 3.
     */
    private int type;

    private boolean mIsPrimary;

    private boolean clickable;

    private boolean first;

    public TypedEntry(int type, boolean isPrimary, boolean clickable, boolean first) {
        this.type = type;
        this.mIsPrimary = isPrimary;
        this.clickable = clickable;
        this.first = first;
    }

    public int getType() {
        return type;
    }

    public boolean isFirst() {
        return first;
    }
}
