package com.android.common.b;

/**
 * Stand-in for a class of the platform's android-common library (shrunk name), which no package
 * registry serves: the base of a list entry, which only remembers whether it is a group header
 * and whether it can be collapsed.
 */
public class d {
    protected final boolean isGroupHeader;
    protected final boolean isCollapsible;

    public d(boolean isGroupHeader, boolean isCollapsible) {
        this.isGroupHeader = isGroupHeader;
        this.isCollapsible = isCollapsible;
    }
}
