/*
 * A group-header entry in the update history list that holds its label.
 */
package com.xiaomi.market.ui;

public class GroupHeaderItem2 extends UpdateHistoryAdapter$Item {
    public String mLabel;

    public GroupHeaderItem2(String label) {
        super(UpdateHistoryAdapter$Item$ItemType.GROUP_HEADER);
        this.mLabel = label;
    }
}
