/*
 * List entry of type GROUP_HEADER that carries the text shown for a group's header.
 */
package com.xiaomi.market.ui;

public class GroupHeaderItem extends UpdateAppsItem {
    public String mLabel;

    public GroupHeaderItem(String label) {
        super(UpdateAppsAdapterItemType.GROUP_HEADER);
        this.mLabel = label;
    }
}
