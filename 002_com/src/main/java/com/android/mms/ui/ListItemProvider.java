/*
 * Supplies a title, summary and icon resource for each list position.
 */
package com.android.mms.ui;

public interface ListItemProvider {
    String getItemTitle(int position);

    String getItemSummary(int position);

    int getItemIcon(int position);
}
