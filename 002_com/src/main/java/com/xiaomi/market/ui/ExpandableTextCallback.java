/*
 * A callback that is told when an ExpandableTextView has expanded its text.
 */
package com.xiaomi.market.ui;

public interface ExpandableTextCallback {
 void onTextExpanded(ExpandableTextView expandableTextView);
}
