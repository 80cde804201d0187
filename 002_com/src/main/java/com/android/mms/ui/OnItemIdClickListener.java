/*
 * Callback that reports a click by the clicked item's id.
 */
package com.android.mms.ui;

public interface OnItemIdClickListener {
    void onClick(long id);
}
