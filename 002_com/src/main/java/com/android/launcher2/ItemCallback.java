/*
 * Lets a listener be told which item icon was selected.
 */
package com.android.launcher2;

public interface ItemCallback {
    void onItemSelected(ItemIcon view);
}
