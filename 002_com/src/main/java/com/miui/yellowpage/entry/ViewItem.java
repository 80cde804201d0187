/*
 * Display row bound to one fixed group, with freely settable text fields.
 */
package com.miui.yellowpage.entry;

public class ViewItem {
    final Group group;
    public String title;
    public String subtitle;
    public Long timestamp;

    public ViewItem(Group group) {
        this.group = group;
    }
}
